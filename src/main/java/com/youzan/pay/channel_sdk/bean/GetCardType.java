/*
 * The four ways card data is captured, including hand entry.
 */
package com.youzan.pay.channel_sdk.bean;

public enum GetCardType {
    swipe, contactIC, contactlessIC,handInput;
}
