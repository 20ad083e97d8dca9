/*
 * Account store that combines two private SharedPreferences files with the account store held by
 * ZanAccount.getInstance(). Token, session, sign-in and country-category calls are forwarded to
 * that shared store. Login details from LoginResponse (admin id, sKey, profile fields, and device
 * as JSON) go to SP_AccountInfo, and the username goes to SP_ExtraInfo. saveLogin writes to both
 * sides. clear wipes SP_AccountInfo and the shared store but leaves SP_ExtraInfo, so getUsername
 * still returns the last saved username after clear.
 */
package com.youzan.normandy.account.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.account.model.CountryCategoryModel;
import com.youzan.mobile.account.model.SignInModel;
import com.youzan.normandy.account.http.response.LoginResponse;

import java.util.List;

/**
 * 一个负责保存登录信息的SharedPreferences
 */
public class NormandySharedPreferences implements NormandyAccountStore {

    /**
     * SP_AccountInfo holds the login fields from LoginResponse plus nickName, isLogin and
     * deviceName.
     */
    private SharedPreferences accountPrefs;

    /**
     * SP_ExtraInfo holds only the username and is not touched by clear().
     */
    private SharedPreferences extraPrefs;

    private Context context;

    /**
     * Serializes loginResponse.device into a JSON string for storage.
     */
    private Gson gson = new Gson();

    public NormandySharedPreferences(Context context) {
        this.context = context;
        accountPrefs = context.getSharedPreferences("SP_AccountInfo", Context.MODE_PRIVATE);
        extraPrefs = context.getSharedPreferences("SP_ExtraInfo", Context.MODE_PRIVATE);
    }

    @Override
    public long getLatestRetrieveTime() {
        return ZanAccount.getInstance().getAccountStore().getLatestRetrieveTime();
    }

    @Override
    public void saveSignIn(SignInModel signInModel) {
        ZanAccount.getInstance().getAccountStore().saveSignIn(signInModel);
    }

    @Override
    public void saveSignInWithUsername(SignInModel signInModel, String username) {
        ZanAccount.getInstance().getAccountStore().saveSignInWithUsername(signInModel, username);
    }

    /**
     * Writes every field through one editor and one apply(). A null field passed to putString
     * removes that key, so its getter reads back the null default.
     */
    public void saveLoginResponse(LoginResponse loginResponse) {
        String adminId = loginResponse.adminId;
        String sKey = loginResponse.sKey;
        SharedPreferences.Editor editor = accountPrefs.edit();
        editor.putString("adminId", adminId);
        editor.putString("sKey", sKey);
        editor.putString("avatar",loginResponse.avatar);
        editor.putString("nickName",loginResponse.nickName);
        editor.putString("shopId",loginResponse.shopId);
        editor.putString("staffName",loginResponse.staffName);
        editor.putString("staffPhone",loginResponse.staffPhone);
        editor.putString("yzAccount",loginResponse.yzAccount);
        editor.putString("device",gson.toJson(loginResponse.device));
        editor.apply();
    }

    @Override
    public void saveLogin(LoginResponse loginResponse, String username) {
        // Order: the converted SignInModel goes to the shared store together with the username,
        // then the raw response fields are written here, then the username is written to
        // SP_ExtraInfo.
        SignInModel signInModel = loginResponse.convertToSignInModel();
        this.saveSignInWithUsername(signInModel, username);
        saveLoginResponse(loginResponse);
        SharedPreferences.Editor editor = extraPrefs.edit();
        editor.putString("username",username);
        editor.apply();
    }

    @Override
    public void setNickName(String nickName) {
        SharedPreferences.Editor editor = accountPrefs.edit();
        editor.putString("nickName", nickName);
        editor.apply();
    }

    @Override
    public void saveCountryCategories(List<CountryCategoryModel> countryCategories) {
        ZanAccount.getInstance().getAccountStore().saveCountryCategories(countryCategories);
    }

    @Override
    public void setLogin(boolean isLogin) {
        SharedPreferences.Editor editor = accountPrefs.edit();
        editor.putBoolean("isLogin", isLogin);
        editor.apply();
    }

    @Override
    public String getSessionId() {
        return ZanAccount.getInstance().getAccountStore().getSessionId();
    }

    @Override
    public void setDeviceName(String name) {
        SharedPreferences.Editor editor = accountPrefs.edit();
        editor.putString("deviceName", name);
        editor.apply();
    }

    @Override
    public List<CountryCategoryModel> getCountryCategories() {
        return ZanAccount.getInstance().getAccountStore().getCountryCategories();
    }

    @Override
    public long getCountryCategoriesTime() {
        return ZanAccount.getInstance().getAccountStore().getCountryCategoriesTime();
    }

    @Override
    public void clear() {
        // Only SP_AccountInfo is cleared, so afterwards isLogin reads false and getSKey returns
        // null.
        SharedPreferences.Editor editor = accountPrefs.edit();
        editor.clear();
        editor.apply();
        ZanAccount.getInstance().getAccountStore().clear();
    }

    @Override
    public String getAccessToken() {
        return ZanAccount.getInstance().getAccountStore().getAccessToken();
    }

    @Override
    public String getRefreshToken() {
        return ZanAccount.getInstance().getAccountStore().getRefreshToken();
    }

    @Override
    public boolean hasAccessToken() {
        // True only when a non-null sKey is stored here and the shared store also reports an
        // access token.
        return (getSKey() != null) && ZanAccount.getInstance().getAccountStore().hasAccessToken();
    }

    @Override
    public String getUsername() {
        return extraPrefs.getString("username", null);
    }

    @Override
    public String getAdminId() {
        return accountPrefs.getString("adminId",null);
    }

    @Override
    public String getSKey() {
        return accountPrefs.getString("sKey",null);
    }

    @Override
    public String getNickName() {
        return accountPrefs.getString("nickName",null);
    }

    @Override
    public String getYzAccount() {
        return accountPrefs.getString("yzAccount",null);
    }

    @Override
    public boolean isLogin() {
        // Defaults to false when setLogin was never called, or after clear().
        return accountPrefs.getBoolean("isLogin", false);
    }
}
