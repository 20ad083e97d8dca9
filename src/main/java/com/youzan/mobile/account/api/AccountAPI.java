/*
 * Wraps account operations as RxJava streams over four remote service endpoints: reading account
 * info, changing the password, refreshing the token, signing in, signing up and limiting access
 * tokens. Input checks run before any request and report failures as error streams rather than
 * thrown exceptions. Passwords pass through CryptoUtil.encrypt before sending. Sign-in and token
 * refresh write their results into the AccountStore held by BaseAPI, clearing it first.
 * refreshToken reads the store's last retrieve time to skip the request while that time is still
 * within tokenValidTime.
 */
package com.youzan.mobile.account.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.mobile.account.AccountStore;
import com.youzan.mobile.account.AppInfo;
import com.youzan.mobile.account.CryptoUtil;
import com.youzan.mobile.account.R;
import com.youzan.mobile.account.model.AccountInfoModel;
import com.youzan.mobile.account.model.SignInModel;
import com.youzan.mobile.account.remote.response.SuccessOrNotResponse;
import com.youzan.mobile.account.remote.services.AccountService;
import com.youzan.mobile.account.remote.services.SSOFactory;
import com.youzan.mobile.remote.CarmenServiceFactory;
import com.youzan.mobile.remote.rx.transformer.RemoteTransformer;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import rx.Completable;
import rx.Observable;

/**
 * 账户操作相关
 */
public class AccountAPI extends BaseAPI {

    /**
     * sso 域名服务
     */
    private AccountService accountSSOService = SSOFactory.createService(AccountService
            .class);

    /**
     * oauth 域名服务
     */
    private AccountService accountOAuthService = CarmenServiceFactory.createOauthService
            (AccountService.class);

    /**
     * entry 域名服务
     */
    private AccountService accountEntryService = CarmenServiceFactory.createEntryService(AccountService
            .class);

    /**
     * oauth-entry 域名服务
     */
    private AccountService accountOAuthEntryService =
            CarmenServiceFactory.createOauthEntryService(AccountService.class);

    /**
     * Everything is handed to BaseAPI; the four service fields are created per instance by their
     * field initializers.
     */
    public AccountAPI(Context context,
                      AppInfo appInfo,
                      AccountStore accountStore,
                      String deviceId) {
        super(context, appInfo, accountStore, deviceId);
    }

    /**
     * 获取账户信息
     *
     * @return 账户信息
     */
    public Observable<AccountInfoModel> accountInfo() {
        Context context = getContext();
        // Subscribers receive only the account model taken from the nested
        // response.response.account.
        return accountOAuthEntryService.getAccountInfo().compose(new RemoteTransformer<>(context))
                .map(response -> response.response.account);
    }

    /**
     * 修改密码
     *
     * @param oldPassword     旧密码原文
     * @param newPassword     新密码原文
     * @param confirmPassword 确认密码
     * @return 是否修改成功
     */
    public Observable<Boolean> changePassword(String oldPassword,
                                              String newPassword,
                                              String confirmPassword) {

        // Checks run in a fixed order and the first failure wins. Each failure is returned as
        // Observable.error with a localized message, so the subscriber's onError receives it and
        // the caller never catches an exception.
        Context context = getContext();

        // A null or empty old password is rejected here, which also keeps oldPassword.equals below
        // from being called on null.
        if (TextUtils.isEmpty(oldPassword)) {
            return Observable.error(new IllegalArgumentException(context.getString(R.string
                    .zanaccount_old_password_required)));
        }

        {
            int length = newPassword.length();
            // Accepts 8 to 20 characters inclusive: a 7-character password fails, "abcd1234" (8
            // characters) passes, and 21 characters fail.
            if (length > 20 || length < 8) {
                return Observable.error(new IllegalArgumentException(context.getString(R.string
                        .zanaccount_new_password_length_invalid)));
            }
        }

        // This runs before the format check, so a new password identical to the old one is
        // reported as a repeat even if its format is also invalid.
        if (oldPassword.equals(newPassword)) {
            return Observable.error(new IllegalArgumentException(context.getString(R.string
                    .zanaccount_password_cannot_repeat)));
        }

        {
            Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
            // The pattern is anchored at both ends, so find() acts as a full match: only ASCII
            // letters and digits pass. For example, "abc12345" passes while "abc_1234" fails. The
            // pattern is compiled again on every call.
            boolean matches = pattern.matcher(newPassword).find();
            if (!matches) {
                return Observable.error(new IllegalArgumentException(context.getString(R.string
                        .zanaccount_new_password_format_invalid)));
            }
        }

        // Checked last, so a mismatched confirmation is reported only after the new password
        // itself is valid; a null confirmPassword also fails here.
        if (!newPassword.equals(confirmPassword)) {
            return Observable.error(new IllegalArgumentException(context.getString(R.string
                    .zanaccount_password_confirm_invalid)));
        }

        Map<String, String> postData = new HashMap<>();

        // When encrypt returns null, the original text is put instead, so both keys are always
        // present in the map.
        String valueOfOldPassword = CryptoUtil.encrypt(oldPassword);
        postData.put("old_password", (null != valueOfOldPassword) ? valueOfOldPassword :
                oldPassword);

        String valueOfNewPassword = CryptoUtil.encrypt(newPassword);
        postData.put("new_password", (null != valueOfNewPassword) ? valueOfNewPassword :
                newPassword);

        // Only the nested success flag reaches the subscriber.
        return accountOAuthEntryService.updatePassword(postData).compose(new RemoteTransformer<>
                (context)).map(response -> response.response.success);
    }

    /**
     * 刷新 token
     *
     * @return 可监听的完成信号
     */
    public Completable refreshToken() {

        AppInfo appInfo = getAppInfo();
        String deviceId = getDeviceId();
        AccountStore accountStore = getAccountStore();
        Context context = getContext();

        long latestRetrieveTime = accountStore.getLatestRetrieveTime();

        // Elapsed milliseconds are compared with tokenValidTime, so that value is treated as
        // milliseconds. Example: last retrieve at 1,000, now 5,000 and tokenValidTime 10,000 gives
        // 4,000 < 10,000, which completes at once with no request. At now 12,000 the 11,000 gap
        // sends a refresh.
        if ((System.currentTimeMillis() - latestRetrieveTime) < appInfo.tokenValidTime) {
            return Completable.complete();
        }

        // The refresh uses the refresh_token grant with the app credentials plus the stored
        // refresh token, session id and device id.
        Map<String, String> postData = new HashMap<>();
        postData.put("grant_type", "refresh_token");
        postData.put("client_id", appInfo.clientId);
        postData.put("client_secret", appInfo.clientSecret);
        postData.put("refresh_token", accountStore.getRefreshToken());
        postData.put("session_id", accountStore.getSessionId());
        postData.put("device_id", deviceId);

        // toCompletable drops the emitted data, so subscribers see only completion or error.
        return accountSSOService.refreshLogin(postData).compose(new RemoteTransformer<>(context))
                .map(response -> response.data).doOnNext((refreshWrapper) -> {
                    // The store is cleared before the new data is saved, so nothing from the
                    // previous session remains. If the request errors, neither step runs and the
                    // old data stays.
                    accountStore.clear();
                    accountStore.saveSignIn(refreshWrapper);
                }).toCompletable();
    }

    /**
     * @param username    登录用手机号或邮箱
     * @param password    登录密码
     * @param countryCode 国家代码
     * @return 登陆的用户信息
     */
    public Observable<SignInModel> signIn(@NonNull String username,
                                          @NonNull String password,
                                          @Nullable String countryCode) {

        AppInfo appInfo = getAppInfo();
        String deviceId = getDeviceId();
        AccountStore accountStore = getAccountStore();

        // Sign-in uses the password grant with the app credentials, the username and the device
        // id.
        Map<String, String> postData = new HashMap<>();
        postData.put("grant_type", "password");
        postData.put("client_id", appInfo.clientId);
        postData.put("client_secret", appInfo.clientSecret);
        postData.put("username", username);
        postData.put("device_id", deviceId);

        String valueOfPassword = CryptoUtil.encrypt(password);
        postData.put("password", (null != valueOfPassword) ? valueOfPassword : password);

        // country_code is sent only when the value is non-null and non-empty, so null and ""
        // behave the same.
        if (!TextUtils.isEmpty(countryCode)) {
            postData.put("country_code", countryCode);
        }

        return accountSSOService.login(postData).compose(new RemoteTransformer<>
                (getContext())).map(response -> response.data).doOnNext((signInModel) -> {
            // As in refreshToken, the store is cleared and then the result is saved along with the
            // username used. This side effect runs for each emitted model before the subscriber
            // receives it.
            accountStore.clear();
            accountStore.saveSignInWithUsername(signInModel, username);
        });
    }

    /**
     * @param mobile      手机号
     * @param password    密码
     * @param nickname    昵称
     * @param countryCode 国家代码
     * @return 新注册用户的 ID
     */
    public Observable<Long> signUp(@NonNull String mobile,
                                   @NonNull String password,
                                   @NonNull String nickname,
                                   @Nullable String countryCode) {

        AppInfo appInfo = getAppInfo();
        Context context = getContext();

        {
            // These are the same 8-to-20 length and letters-and-digits rules as changePassword,
            // without the old-password or confirmation checks.
            int length = password.length();
            if (length > 20 || length < 8) {
                return Observable.error(new IllegalArgumentException(context.getString(R.string
                        .zanaccount_new_password_length_invalid)));
            }
        }

        {
            Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
            boolean matches = pattern.matcher(password).find();
            if (!matches) {
                return Observable.error(new IllegalArgumentException(context.getString(R.string
                        .zanaccount_new_password_format_invalid)));
            }
        }

        // A TreeMap hands the fields to buildSignedParams in sorted key order: country_code,
        // mobile, nickname, password, verify.
        TreeMap<String, String> postData = new TreeMap<>();
        postData.put("mobile", mobile);
        postData.put("nickname", nickname);
        postData.put("verify", "1");

        String valueOfPassword = CryptoUtil.encrypt(password);
        postData.put("password", (null != valueOfPassword) ? valueOfPassword : password);

        if (!TextUtils.isEmpty(countryCode)) {
            postData.put("country_code", countryCode);
        }

        // The parameters are signed with appId, appSecret and the concatenated gateway path; this
        // signed map, not postData, is what gets sent.
        Map<String, String> requestData =
                CryptoUtil.buildSignedParams(appInfo.appId, appInfo.appSecret, "/gw/entry/kdtpartner" +
                        ".account" +
                        ".reg/1.0.0" +
                        "/post", postData);

        // Emits the nested adminId as the new user's ID.
        return accountEntryService.signUp(requestData).compose(new
                RemoteTransformer<>(context))
                .map(response -> response.response.adminId);
    }

    /**
     * 让数据中的 Access-Token 唯一
     *
     * @return 是否成功执行操作
     */
    public Observable<Boolean> uniqueAccessToken() {
        Context context = getContext();
        // The reply is reduced to its isSuccessful flag.
        return accountOAuthEntryService.limitOauthToken().compose(new RemoteTransformer<>(context))
                .map(SuccessOrNotResponse::isSuccessful);
    }
}
