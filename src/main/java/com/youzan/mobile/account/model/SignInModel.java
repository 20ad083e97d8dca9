/*
 * Gson binding for sign-in token data: access and refresh tokens, session id, token type and scope
 * as strings, and expires_in as a long.
 */
package com.youzan.mobile.account.model;

import com.google.gson.annotations.SerializedName;

public class SignInModel {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("token_type")
    public String tokenType;
    @SerializedName("expires_in")
    public long expiresIn;
    @SerializedName("scope")
    public String scope;
}
