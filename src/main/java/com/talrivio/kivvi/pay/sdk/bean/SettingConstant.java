/*
 * Declares an empty public class with no fields or methods.
 */
package com.talrivio.kivvi.pay.sdk.bean;

public class SettingConstant {
}
