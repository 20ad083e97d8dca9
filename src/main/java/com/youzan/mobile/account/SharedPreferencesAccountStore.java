/*
 * Implements AccountStore on one private preferences file. Token fields go under fixed keys, and
 * the country-category list is stored as Gson JSON with its own timestamp. Each write uses a fresh
 * editor and apply(), so changes reach memory at once and disk later. Reads return null or 0 when
 * an entry is absent. clear() wipes every key in the file, tokens and country cache alike.
 */
package com.youzan.mobile.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.mobile.account.model.CountryCategoryModel;
import com.youzan.mobile.account.model.SignInModel;

import java.util.List;

public class SharedPreferencesAccountStore implements AccountStore {
    private static String countryCodeListKey = "country_code_list";
    private static String countryCodeListTimeKey = "country_code_list_last_time";
    private Context context;
    private Gson gson;
    private SharedPreferences preferences;

    public SharedPreferencesAccountStore(Context ctx) {
        this.context = ctx;
        // Any store opened with this file name in the same app reads and writes the same data.
        this.preferences = ctx.getSharedPreferences("tokenInfoPreferences", Context.MODE_PRIVATE);
        this.gson = new Gson();
    }

    public long getLatestRetrieveTime() {
        // 0 means no sign-in has been saved since the last clear, because only saveSignIn writes
        // this key.
        return this.preferences.getLong("latest_retrieve_token_in_millis", 0);
    }

    public void saveSignIn(SignInModel signInModel) {
        String accessToken = signInModel.accessToken;
        long expirseIn = signInModel.expiresIn;
        String refreshToken = signInModel.refreshToken;
        String scope = signInModel.scope;
        String sessionId = signInModel.sessionId;
        String tokenType = signInModel.tokenType;
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("access_token", accessToken);
        editor.putLong("expires_in", expirseIn);
        editor.putString("refresh_token", refreshToken);
        editor.putString("scope", scope);
        editor.putString("session_id", sessionId);
        editor.putString("token_type", tokenType);
        // The retrieval time is written in the same editor as the tokens, so it lands together
        // with them.
        editor.putLong("latest_retrieve_token_in_millis", System.currentTimeMillis());
        editor.apply();
    }

    public void saveSignInWithUsername(SignInModel signInModel, String username) {
        // There are two separate apply() calls, so the username is written after the token fields,
        // not in one commit with them.
        saveSignIn(signInModel);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("username", username);
        editor.apply();
    }

    public void saveCountryCategories(List<CountryCategoryModel> models) {
        // A null list serializes to the JSON text null.
        String countryCategoriesStr = this.gson.toJson(models);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(countryCodeListKey, countryCategoriesStr);
        editor.putLong(countryCodeListTimeKey, System.currentTimeMillis());
        editor.apply();
    }

    public String getSessionId() {
        return this.preferences.getString("session_id", null);
    }

    public List<CountryCategoryModel> getCountryCategories() {
        String json = this.preferences.getString(countryCodeListKey, null);
        // The TypeToken keeps the element type, so Gson builds CountryCategoryModel objects; when
        // nothing is stored, fromJson of null returns null.
        return (List) this.gson.fromJson(json, new TypeToken<List<CountryCategoryModel>>() {
        }.getType());
    }

    public long getCountryCategoriesTime() {
        return this.preferences.getLong(countryCodeListTimeKey, 0);
    }

    public void clear() {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.clear();
        editor.apply();
    }

    public String getAccessToken() {
        return this.preferences.getString("access_token", null);
    }

    public String getRefreshToken() {
        return this.preferences.getString("refresh_token", null);
    }

    public boolean hasAccessToken() {
        // putString with a null token removes the key, so after saving a sign-in with no access
        // token this returns false.
        return this.preferences.getString("access_token", null) != null;
    }
}
