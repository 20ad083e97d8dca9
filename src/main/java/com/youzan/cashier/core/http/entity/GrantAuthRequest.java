/*
 * Request body carrying an account, password, login type and the resource names to authorize.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class GrantAuthRequest {
//CSOFF
    public String yzAccount;

    public String password;

    public int loginType;

    public List<String> resourceList;
//CHECKSTYLE:ON
}
