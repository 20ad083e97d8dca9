/*
 * Base subscriber that turns every error into a NetException and hands it to the abstract
 * onNetError. Unless silent is set, a NetException with an auth-failure code or the must-update
 * code is first offered to a broadcast handler, and it reaches onNetError only if no handler
 * fired. JSON parse errors become code 1101, unknown-host and SSL errors become code 1001, and
 * anything else becomes code -1 with the exception's text. onError is final, so subclasses react
 * only through onNetError.
 */
package com.youzan.mobile.zannet.subscriber;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.mobile.zannet.exception.NetException;

import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import rx.Subscriber;

/**
 * DESC: BaseSubscriber (net core)
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    /**
     * Set by subclass constructors; when true, the auth and update broadcasts are skipped and
     * onNetError gets the raw NetException.
     */
    protected boolean silent = false;

    /**
     * 是否是鉴权失败错误码
     *
     * @param code 错误码
     * @return 是否是鉴权失败错误码
     */
    private boolean isAuthErrorCode(int code) {
        return code == 88888
                || code == 88889
                || code == 88880
                || code == 10028
                || code == 11273;

    }

    /**
     * 是否是本地版本过低的错误码
     *
     * @param code 错误码
     * @return 是否是本地版本过低的错误码
     */
    private boolean isMustUpdateCode(int code) {
        return code == 10120;
    }

    /**
     * 处理鉴权失败后的行为
     *
     * @param e NetException错误实体
     * @return 是否已经处理了鉴权失败事件
     */
    private boolean handleAuthFail(NetException e) {
        boolean hasHandled = false;

        Context context = NetServiceFactory.getInstance().getContext();
        // Needs a context from NetServiceFactory; setPackage limits the broadcast to receivers in
        // this app's package.
        if (context != null && isAuthErrorCode(e.code)) {
            // 用户登录行为无效， 需要重新登录
            Intent intent = new Intent();
            intent.setAction("com.youzan.mobile.zannet.AUTH_FAIL");
            intent.putExtra("ARGS_LOGOUT_MESSAGE", e.getMessage());
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            hasHandled = true;
        }

        return hasHandled;
    }

    /**
     * 处理必须升级后的行为
     *
     * @param e NetException错误实体
     * @return 是否已经处理了设备版本过低事件
     */
    private boolean handleMustUpdate(NetException e) {
        boolean hasHandled = false;

        Context context = NetServiceFactory.getInstance().getContext();
        if (context != null && isMustUpdateCode(e.code)) {
            Intent intent = new Intent();
            intent.setAction("com.youzan.mobile.zannet.MUST_UPDATE");
            // Unlike the auth broadcast, this one goes through LocalBroadcastManager, so only
            // receivers registered with it in this process get it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            hasHandled = true;
        }

        return hasHandled;
    }

    @CallSuper
    @Override
    public final void onError(Throwable e) {
        try {
            Log.e("NetError", e.getMessage(), e);
            if (e instanceof NetException) {
                NetException netEx = (NetException) e;
                // For code 88888 with silent false, the auth broadcast fires and onNetError is
                // skipped. With silent true, neither handler runs and onNetError receives code
                // 88888.
                if (silent
                        || (!handleAuthFail(netEx) && !handleMustUpdate(netEx))) {
                    this.onNetError((NetException) e);
                }
            } else if (e instanceof MalformedJsonException
                    || e instanceof JsonSyntaxException) {
                this.onNetError(
                        new NetException("服务器开了个小差", 1101)
                );
            } else if (e instanceof UnknownHostException
                    || e instanceof SSLException) {
                this.onNetError(
                        new NetException("网络错误", 1001)
                );
            } else {
                this.onNetError(new NetException(e.toString(), -1));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onCompleted() {

    }

    public abstract void onNetError(NetException e);
}
