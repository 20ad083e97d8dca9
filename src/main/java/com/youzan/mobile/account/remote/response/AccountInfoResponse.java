/*
 * Gson envelope for account info whose response object wraps the account under the account key.
 */
package com.youzan.mobile.account.remote.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.account.model.AccountInfoModel;
import com.youzan.mobile.remote.response.BaseResponse;

public class AccountInfoResponse extends BaseResponse {
    @SerializedName("response")
    public Response response;

    public class Response {
        @SerializedName("account")
        public AccountInfoModel account;
    }

}
