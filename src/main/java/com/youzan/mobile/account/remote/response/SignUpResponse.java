/*
 * Gson envelope for sign-up whose response.admin_id is read into a long.
 */
package com.youzan.mobile.account.remote.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.remote.response.BaseResponse;

public class SignUpResponse extends BaseResponse {
    @SerializedName("response")
    public Response response;

    public static class Response {
        @SerializedName("admin_id")
        public long adminId;
    }
}
