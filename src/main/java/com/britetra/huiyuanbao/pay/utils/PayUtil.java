package com.britetra.huiyuanbao.pay.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.britetra.huiyuanbao.pay.bao5.OnecommPayRet;

public class PayUtil {
    public static final String ACTION_TRADE_RESULT = "com.charpter.huiyuanbao.pay.lib_a8_activity_trade";

    /**
     * 广播交易结果（唤醒等待中的 Onecomm），关闭当前页面
     */
    public static void returnResult(Activity activity, OnecommPayRet payRet) {
        Intent intent = new Intent(ACTION_TRADE_RESULT);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("OnecommPayRet", payRet);
        activity.sendBroadcast(intent);
        activity.finish();
    }

    /**
     * 提示信息后关闭当前页面
     */
    public static void returnMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
