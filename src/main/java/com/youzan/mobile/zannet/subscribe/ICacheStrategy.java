/*
 * Contract for storing and reloading a request's response bytes, using the request itself as the
 * key.
 */
package com.youzan.mobile.zannet.subscribe;

import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.Buffer;

public interface ICacheStrategy {

    ResponseBody read(Request request);

    void write(Request request, Buffer buffer);
}
