/*
 * Gson envelope carrying the server clock, read from response.stamp_millisecond into a long of
 * milliseconds.
 */
package com.youzan.mobile.account.remote.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.remote.response.BaseResponse;

public class ServerTimeResponse extends BaseResponse {
    @SerializedName("response")
    public Response response;

    public class Response {
        @SerializedName("stamp_millisecond")
        public long timestampMillis;
    }
}
