/*
 * Unlike the other envelopes, sign-in token data sits directly under the top-level data key.
 */
package com.youzan.mobile.account.remote.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.account.model.SignInModel;
import com.youzan.mobile.remote.response.BaseResponse;

public class SignInResponse extends BaseResponse {
    @SerializedName("data")
    public SignInModel data;
}
