package com.youzan.cashier.core.http.subscriber;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.BaseSubscriber;

/**
 * Subscriber that shows a toast with the error message, when asked to.
 */
public class NetToastSubscriber<T> extends BaseSubscriber<T> {

    private Context context;
    private boolean showToast;

    public NetToastSubscriber(Context context, boolean showToast) {
        this.context = context;
        this.showToast = showToast;
    }

    @Override
    public void onNetError(NetException e) {
        if (showToast && context != null && !TextUtils.isEmpty(e.getMessage())) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNext(T t) {
    }
}
