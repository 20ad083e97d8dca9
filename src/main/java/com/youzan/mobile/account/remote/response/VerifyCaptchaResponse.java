/*
 * Gson envelope for captcha verification. response.is_success maps to success, which stays false
 * when the key is absent.
 */
package com.youzan.mobile.account.remote.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.remote.response.BaseResponse;

public class VerifyCaptchaResponse extends BaseResponse {
    @SerializedName("response")
    public Response response;

    public static class Response {
        @SerializedName("is_success")
        public boolean success;
    }
}
