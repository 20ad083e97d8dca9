/*
 * Carries one message entry as public fields, with no methods or parcel support; params is typed
 * Object, so nothing here fixes its shape.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class MessageListItem {
    public int id;
    public String title;
    public String content;
    public long recvDate;
    public int read;
    public String iconUrl;
    public String routerUrl;
    public int msgTypeEnum;
    public Object params;
    public int adminId;
    public int bid;
    public String shopId;
}
