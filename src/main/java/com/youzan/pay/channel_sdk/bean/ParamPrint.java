/*
 * Groups two empty inner classes, SIZE and ALIGN, with no members.
 */
package com.youzan.pay.channel_sdk.bean;

public class ParamPrint {

    public class SIZE {
    }

    public class ALIGN {
    }
}
