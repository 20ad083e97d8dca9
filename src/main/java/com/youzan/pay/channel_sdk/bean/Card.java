/*
 * Names the two card kinds, SwipeCard and ICCard, as constants.
 */
package com.youzan.pay.channel_sdk.bean;

public enum Card {
    SwipeCard, ICCard
}
