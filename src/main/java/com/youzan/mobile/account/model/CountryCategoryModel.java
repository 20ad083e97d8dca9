/*
 * Element type of the country code list; both it and Country declare no fields.
 */
package com.youzan.mobile.account.model;

public class CountryCategoryModel {
    public static class Country {
    }
}
