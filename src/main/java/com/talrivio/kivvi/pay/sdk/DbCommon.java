/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.talrivio.kivvi.pay.sdk;

public class DbCommon {

}
