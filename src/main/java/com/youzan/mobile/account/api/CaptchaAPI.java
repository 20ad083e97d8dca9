/*
 * Sends and checks SMS captchas through the entry service. Sending takes two requests:
 * fetchCaptcha first asks for the server time, then retrieveCaptchaInternal builds an sms_token
 * from the mobile, the business code and that timestamp, and sends it. Each request body comes
 * from CryptoUtil.buildRequestParams with appId, appSecret and a gateway path. The BIZ_ constants
 * are the business codes, and the register-specific overloads fix BIZ_REGISTER and delegate to the
 * general methods.
 */
package com.youzan.mobile.account.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.mobile.account.AccountStore;
import com.youzan.mobile.account.AppInfo;
import com.youzan.mobile.account.CryptoUtil;
import com.youzan.mobile.account.remote.response.SuccessOrNotResponse;
import com.youzan.mobile.account.remote.services.CaptchaService;
import com.youzan.mobile.remote.CarmenServiceFactory;
import com.youzan.mobile.remote.rx.transformer.RemoteTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 验证码相关操作
 */
public class CaptchaAPI extends BaseAPI {

    /**
     * 添加团队时业务码
     */
    public static final String BIZ_CREATE_TEAM = "create_team_captcha";
    /**
     * 添加公司时业务码
     */
    public static final String BIZ_CREATE_COMPANY = "create_company_captcha";
    /**
     * 修改团队认证信息业务码
     */
    public static final String BIZ_RESET_CERTIFICATION = "reset_team_certification";
    /**
     * 修改创建团队手机号业务码
     */
    public static final String BIZ_TEAM_MOBILE = "reset_team_mobile_captcha";
    /**
     * 更新账户提现账号业务码
     */
    public static final String BIZ_UPDATE_CASH_ACCOUNT = "update_cash_account";
    /**
     * 设置交易密码业务码
     */
    public static final String BIZ_WITHDREWAL = "set_trade_captcha";
    /**
     * 注册
     */
    public static final String BIZ_REGISTER = "kdt_account_captcha";

    /**
     * 验证码 entry 域名操作服务
     */
    private CaptchaService captchaEntryService;

    /**
     * The captcha service is created per instance after BaseAPI has stored the shared values.
     */
    public CaptchaAPI(Context context,
                      AppInfo appInfo,
                      AccountStore accountStore,
                      String deviceId) {
        super(context, appInfo, accountStore, deviceId);
        captchaEntryService = CarmenServiceFactory.createEntryService(CaptchaService.class);
    }

    /**
     * 通过手机号获取并输入验证码
     *
     * @param mobile      手机号，不带任何区号
     * @param biz         业务标识
     * @param stamp       服务器时间戳
     * @param countryCode 国家代号
     * @return 是否执行操作成功
     */
    private Observable<Boolean> retrieveCaptchaInternal(String mobile,
                                                        String biz,
                                                        long stamp,
                                                        String countryCode) {
        AppInfo appInfo = getAppInfo();
        Context context = getContext();

        // A capacity of 4 matches the four fixed keys; adding country_code makes five entries, and
        // the map grows.
        Map<String, String> params = new HashMap<>(4);
        params.put("biz", biz);
        // The sms_token is built from the server timestamp fetched just before this call, not from
        // the device clock.
        params.put("sms_token", CryptoUtil.buildSign(mobile, biz, stamp));
        params.put("mobile", mobile);
        params.put("send_times", "0");
        // This key is omitted when countryCode is null or empty, which is how fetchCaptcha(mobile,
        // biz) sends no country code.
        if (!TextUtils.isEmpty(countryCode)) {
            params.put("country_code", countryCode);
        }
        HashMap<String, String> postData =
                CryptoUtil.buildRequestParams(appInfo.appId, appInfo.appSecret, "/gw/entry/kdt.auth" +
                        ".sms/1.0.0/send", params);
        // Emits whether the server reported success for the send.
        return captchaEntryService.sendCaptcha(postData).compose(new
                RemoteTransformer<>(context))
                .map(SuccessOrNotResponse::isSuccessful);
    }

    /**
     * 通过手机号获取并输入验证码
     *
     * @param mobile 手机号，不带任何区号
     * @param biz    业务标识
     * @return 是否执行操作成功
     */
    public Observable<Boolean> fetchCaptcha(String mobile,
                                            String biz) {
        // Passes null, which is treated the same as an empty country code.
        return fetchCaptcha(mobile, biz, null);
    }

    /**
     * 通过手机号获取并输入验证码
     *
     * @param mobile      手机号，不带任何区号
     * @param biz         业务标识
     * @param countryCode 国家代号
     * @return 是否执行操作成功
     */
    public Observable<Boolean> fetchCaptcha(String mobile,
                                            String biz,
                                            String countryCode) {
        AppInfo appInfo = getAppInfo();
        Context context = getContext();
        // 获取时间戳
        HashMap<String, String> postData =
                CryptoUtil.buildRequestParams(appInfo.appId, appInfo.appSecret, "/gw/entry/kdt" +
                        ".utility.time/1" +
                        ".0.0/get", null);
        // The time request carries no business parameters. concatMap issues the send only after
        // the time reply arrives, so each time response leads to one send. If the time request
        // fails, no SMS is sent.
        return captchaEntryService.getServerTime(postData).compose(new RemoteTransformer<>
                (context)).map(response -> response.response).concatMap(response -> {
            // The server's timestampMillis is what goes into the sms_token.
            return retrieveCaptchaInternal(mobile,
                    biz,
                    response.timestampMillis, countryCode);
        });
    }

    /**
     * 注册码业务码
     *
     * @param mobile           手机号，不带任何区号
     * @param countryCode 国家代号
     */
    public Observable<Boolean> signUpCaptcha(String mobile,
                                  String countryCode) {
        // Same as fetchCaptcha with the register business code, returning the stream for the
        // caller to observe.
        return fetchCaptcha(mobile, BIZ_REGISTER, countryCode);
    }

    /**
     * 注册码业务码
     *
     * @param mobile 手机号，不带任何区号
     */
    public void signUpCaptcha(String mobile) {
        // This subscribes immediately and both handlers are empty, so the caller gets no result
        // and the outcome is not reported. Use the two-argument overload to observe success or
        // error.
        fetchCaptcha(mobile, BIZ_REGISTER).subscribe(success -> {
        }, throwable -> {
        });
    }

    /**
     * 验证验证码
     *
     * @param mobile  手机号，不带任何区号
     * @param smsCode 短信验证码
     * @param biz     业务标识
     * @return 是否验证成功
     */
    public Observable<Boolean> verifyCaptcha(String mobile,
                                             String smsCode,
                                             String biz) {
        // Passes "" as the country code, which the four-argument method treats like null and
        // omits.
        return verifyCaptcha(mobile, smsCode, biz, "");
    }

    /**
     * 校验验证码
     *
     * @param mobile      手机号，不带任何区号
     * @param smsCode     短信验证码
     * @param biz         业务标识
     * @param countryCode 国家代号
     * @return 是否验证成功
     */
    public Observable<Boolean> verifyCaptcha(@NonNull String mobile,
                                             @NonNull String smsCode,
                                             @NonNull String biz,
                                             @Nullable String countryCode) {

        AppInfo appInfo = getAppInfo();
        Context context = getContext();

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("sms_code", smsCode);
        params.put("biz", biz);
        // country_code is added only when it is non-empty.
        if (!TextUtils.isEmpty(countryCode)) {
            params.put("country_code", countryCode);
        }
        // Built with the valid path, as opposed to the send path used in retrieveCaptchaInternal.
        HashMap<String, String> postData =
                CryptoUtil.buildRequestParams(appInfo.appId, appInfo.appSecret, "/gw/entry/kdt" +
                        ".auth.sms/1" +
                        ".0.0/valid", params);
        // Emits the nested success flag.
        return captchaEntryService.verifyCaptcha(postData).compose(new
                RemoteTransformer<>(context))
                .map(response -> response.response.success);
    }

    /**
     * 校验注册时发送的验证码
     *
     * @param mobile  手机号，不带任何区号
     * @param smsCode 短信验证码
     * @return 是否验证成功
     */
    public Observable<Boolean> verifySignUpCaptcha(String mobile,
                                                   String smsCode) {
        // The business code is fixed to BIZ_REGISTER, matching codes sent by signUpCaptcha.
        return verifyCaptcha(mobile, smsCode, BIZ_REGISTER, "");
    }

    /**
     * 校验注册时发送的验证码
     *
     * @param mobile      手机号，不带任何区号
     * @param smsCode     短信验证码
     * @param countryCode 国家代号
     * @return 是否验证成功
     */
    public Observable<Boolean> verifySignUpCaptcha(String mobile,
                                                   String smsCode,
                                                   String countryCode) {
        // Same as the two-argument form, but passes the given country code through.
        return verifyCaptcha(mobile, smsCode, BIZ_REGISTER, countryCode);
    }
}
