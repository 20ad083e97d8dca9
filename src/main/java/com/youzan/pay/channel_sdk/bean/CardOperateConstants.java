/*
 * Declares no members, so it provides no constants.
 */
package com.youzan.pay.channel_sdk.bean;

public class CardOperateConstants {
}
