/*
 * Declares the Retrofit endpoints for partner account info, sign-up, password change, login, login
 * refresh and OAuth token limiting. Each method returns an RxJava Observable of the raw Retrofit
 * Response, so callers can read the HTTP status as well as the parsed body. Paths are relative, so
 * they resolve against the base URL of whichever Retrofit instance creates this interface.
 */
package com.youzan.mobile.account.remote.services;

import com.youzan.mobile.account.remote.response.AccountInfoResponse;
import com.youzan.mobile.account.remote.response.SignInResponse;
import com.youzan.mobile.account.remote.response.SignUpResponse;
import com.youzan.mobile.account.remote.response.SuccessOrNotResponse;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface AccountService {

    // region Partner 账号信息相关API
    @POST("kdtpartner.account.admin/1.0.0/get")
    Observable<Response<AccountInfoResponse>> getAccountInfo();
    // endregion

    // region 注册 Partner 账号相关API
    @FormUrlEncoded
    @POST("kdtpartner.account.reg/1.0.0/post")
    Observable<Response<SignUpResponse>> signUp(@FieldMap Map<String, String> data);
    // endregion

    // region 修改密码相关API
    @FormUrlEncoded
    @POST("kdtpartner.account.password/1.0.0/update")
    Observable<Response<SuccessOrNotResponse>> updatePassword(@FieldMap Map<String, String> data);
    // endregion

    // region 登录相关API
    @FormUrlEncoded
    @POST("yzApp/login")
    Observable<Response<SignInResponse>> login(@FieldMap Map<String, String> data);

    /**
     * Posts to its own refresh path but parses into the same SignInResponse type as login.
     */
    @FormUrlEncoded
    @POST("yzApp/refreshLogin")
    Observable<Response<SignInResponse>> refreshLogin(@FieldMap Map<String, String> data);

    @POST("kdtpartner.oauth.token/1.0.0/limit")
    Observable<Response<SuccessOrNotResponse>> limitOauthToken();
    // endregion

}
