package com.youzan.mobile.zannet.response;

import android.support.annotation.Keep;

@Keep
public class NetCarmenObjectResponse<T> {
    public T response;

    public NetCarmenErrorResponse error_response;
}
