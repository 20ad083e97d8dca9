/*
 * Declares a class with only an empty public constructor and no other members.
 */
package com.talrivio.kivvi.pay.sdk.utils;

public class PLATFORM{

    public PLATFORM(){

    }

}
