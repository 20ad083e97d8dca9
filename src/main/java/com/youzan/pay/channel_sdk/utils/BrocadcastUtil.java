package com.youzan.pay.channel_sdk.utils;

import android.app.Activity;
import android.content.Intent;

import com.youzan.pay.channel_sdk.bean.PayResult;

/**
 * 广播交易结果, 关闭当前页面
 */
public class BrocadcastUtil {
    public static final String ACTION_PAY_RESULT = "com.youzan.pay.channel_sdk.PAY_RESULT";

    public static void sendPayResult(Activity activity, PayResult payResult) {
        Intent intent = new Intent(ACTION_PAY_RESULT);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("result", payResult);
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
