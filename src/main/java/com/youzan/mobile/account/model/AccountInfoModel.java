/*
 * Declares no fields, so Gson fills nothing from the account object.
 */
package com.youzan.mobile.account.model;

@SuppressWarnings("unused") public class AccountInfoModel {
}
