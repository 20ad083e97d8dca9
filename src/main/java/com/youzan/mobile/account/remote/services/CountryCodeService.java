/*
 * Declares one Retrofit call that posts form fields to the country-code endpoint and emits the raw
 * Response carrying a parsed CountryCodeResponse.
 */
package com.youzan.mobile.account.remote.services;

import com.youzan.mobile.account.remote.response.CountryCodeResponse;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CountryCodeService {

    @FormUrlEncoded
    @POST("account.countryCode.CountryCodeService/1.0.0/getFirstPyCountryMap")
    Observable<Response<CountryCodeResponse>> getCountryCodes(@FieldMap Map<String, String> data);
}
