/*
 * Groups two empty non-static inner classes; creating either one needs an enclosing wrapper
 * instance.
 */
package com.youzan.pay.channel_sdk.bean;

public class TLQueryRequestWrapper {

    class QueryRequest {
    }

    class Data {
    }
}
