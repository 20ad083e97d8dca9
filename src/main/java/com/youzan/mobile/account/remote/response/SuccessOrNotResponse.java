/*
 * Generic Gson envelope whose only payload is the response.is_success flag, exposed through
 * isSuccessful.
 */
package com.youzan.mobile.account.remote.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.remote.response.BaseResponse;

public class SuccessOrNotResponse extends BaseResponse {
    @SerializedName("response")
    public Response response;

    /**
     * PushAPI.delete maps each reply through this. A missing is_success key leaves the primitive
     * at false.
     */
    public boolean isSuccessful() {
        return response.success;
    }

    public static class Response {
        @SerializedName("is_success")
        public boolean success;
    }
}
