/*
 * Data holder for a QR authorisation reply: the auth info, a login type and a list of resources.
 */
package com.youzan.cashier.core.http.entity.request;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class ReturnGrantAuth {
    public String qrAuthInfo;
    public int loginType;
    public List<String> resourceList;
}
