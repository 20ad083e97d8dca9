/*
 * Gson envelope for the country code call. CountryCodeAPI.fetch unwraps response.data into the
 * category list and caches it.
 */
package com.youzan.mobile.account.remote.response;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.account.model.CountryCategoryModel;
import com.youzan.mobile.remote.response.BaseResponse;

import java.util.List;

public class CountryCodeResponse extends BaseResponse {

    @SerializedName("response")
    public Response response;

    public static class Response {
        /**
         * The JSON key data is bound to countryList.
         */
        @SerializedName("data")
        public List<CountryCategoryModel> countryList;
    }
}
