package com.youzan.cashier.account.common.service;

import com.youzan.normandy.account.NormandyAccount;
import com.youzan.normandy.account.http.response.LoginResponse;
import com.youzan.normandy.account.http.response.LogoutResponse;

import rx.Observable;

/**
 * Staff sign in and sign out through the Normandy account gateway
 */
public class LogActionTask {

    public Observable<LoginResponse> login(String mobile, String password) {
        return NormandyAccount.getInstance().getNormandyAccountAPI().signIn(mobile, password);
    }

    /** Sends the sign-up SMS code to the mobile. */
    public Observable<Boolean> sendVerificationCode(String mobile) {
        return NormandyAccount.getInstance().getCaptchaAPI().signUpCaptcha(mobile, null);
    }

    /** Whether the code is the one last sent to the mobile. */
    public Observable<Boolean> checkVerificationCode(String mobile, String code) {
        return NormandyAccount.getInstance().getCaptchaAPI().verifySignUpCaptcha(mobile, code);
    }

    /** Signs the mobile up (the code was checked before, the account gateway takes none) and gives the new admin id. */
    public Observable<Long> register(String captcha, String mobile, String password, String staffName) {
        return NormandyAccount.getInstance().getAccountAPI().signUp(mobile, password, staffName, null);
    }

    public Observable<LogoutResponse> signOut() {
        return NormandyAccount.getInstance().getNormandyAccountAPI().signOut();
    }
}
