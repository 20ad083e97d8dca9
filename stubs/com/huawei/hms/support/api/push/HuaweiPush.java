package com.huawei.hms.support.api.push;

/**
 * Stand-in for the Huawei HMS SDK's push entry: the API key for the client builder and the push API.
 */
public class HuaweiPush {

    public static final Object PUSH_API = new Object();

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();
}
