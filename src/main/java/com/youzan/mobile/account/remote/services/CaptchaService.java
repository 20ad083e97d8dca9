/*
 * Declares Retrofit endpoints for fetching server time and for sending and validating SMS codes;
 * each method posts the caller's map as form-encoded fields and returns an Observable of the raw
 * Response.
 */
package com.youzan.mobile.account.remote.services;

import com.youzan.mobile.account.remote.response.ServerTimeResponse;
import com.youzan.mobile.account.remote.response.SuccessOrNotResponse;
import com.youzan.mobile.account.remote.response.VerifyCaptchaResponse;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CaptchaService {

    // region 服务器时间相关API
    @FormUrlEncoded
    @POST("kdt.utility.time/1.0.0/get")
    Observable<Response<ServerTimeResponse>> getServerTime(@FieldMap Map<String, String> data);
    // endregion

    // region 短信验证码相关API
    @FormUrlEncoded
    @POST("kdt.auth.sms/1.0.0/send")
    Observable<Response<SuccessOrNotResponse>> sendCaptcha(@FieldMap Map<String, String> data);

    /**
     * Validation goes to the sibling valid path and parses into VerifyCaptchaResponse rather than
     * the success flag that sendCaptcha returns.
     */
    @FormUrlEncoded
    @POST("kdt.auth.sms/1.0.0/valid")
    Observable<Response<VerifyCaptchaResponse>> verifyCaptcha(@FieldMap Map<String, String> data);
    // endregion

}
