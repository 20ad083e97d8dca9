package com.youzan.cashier.base.utils;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.youzan.cashier.base.AppHolder;

public class ToastUtil {

    public static void show(@StringRes int resId) {
        show(AppHolder.getInstance().getString(resId));
    }

    public static void show(CharSequence text) {
        Toast.makeText(AppHolder.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
