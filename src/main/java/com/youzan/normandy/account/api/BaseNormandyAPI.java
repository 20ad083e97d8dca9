/*
 * Base class for API objects that NormandyAccount creates by reflection. Subclasses must keep this
 * four-argument constructor signature, and @Keep stops code shrinking from removing or renaming
 * the class.
 */
package com.youzan.normandy.account.api;

import android.content.Context;
import android.support.annotation.Keep;

import com.youzan.normandy.account.store.NormandyAccountStore;
import com.youzan.normandy.account.store.NormandyAppInfo;

@Keep
public class BaseNormandyAPI {

    protected Context mContext;

    protected NormandyAppInfo mNormandyAppInfo;

    protected NormandyAccountStore mNormandyAccountStore;

    protected String mDeviceId;

    public BaseNormandyAPI(Context context, NormandyAppInfo appInfo, NormandyAccountStore accountStore, String deviceId) {
        this.mContext = context;
        this.mNormandyAppInfo = appInfo;
        this.mNormandyAccountStore = accountStore;
        this.mDeviceId = deviceId;
    }
}
