/*
 * Wraps the SDK's PushManager behind PushConnection as one lazily created instance and turns the
 * SDK client id into a prefixed token. Subscribing to open starts the SDK and emits the token at
 * once if a client id is already known. If no client id is known yet, open parks the subscriber in
 * pendingSubscriber until onTokenReceived emits and completes it. The client id is cached in
 * clientId and only fetched from the SDK again while it is empty; close turns push off and stops
 * the service.
 */
package com.youzan.zanpush.connection;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;

import rx.Observable;
import rx.Subscriber;

public class GetuiPushConnection extends PushConnection {
    private String clientId = null;
    private Subscriber pendingSubscriber = null;

    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    private static class PushConnectionInstanceHolder {
        public static GetuiPushConnection instance = new GetuiPushConnection();
    }

    public static GetuiPushConnection getInstance() {
        return PushConnectionInstanceHolder.instance;
    }

    /**
     * Runs on every subscription to open, so each subscriber initializes and enables push again.
     */
    private void startPush(Context ctx) {
        PushManager.getInstance().initialize(ctx);
        PushManager.getInstance().turnOnPush(ctx);
    }

    private void stopPush(Context ctx) {
        PushManager.getInstance().turnOffPush(ctx);
        PushManager.getInstance().stopService(ctx);
    }

    public GetuiPushConnection setClientId(String clientId) {
        // Null is stored as "", so the cached id is never null.
        this.clientId = clientId == null ? "" : clientId;
        return this;
    }

    @Override
    public Observable<String> open(final Context ctx) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                startPush(ctx);
                String token = getToken(ctx);
                if (!TextUtils.isEmpty(token)) {
                    subscriber.onNext(token);
                    subscriber.onCompleted();
                } else {
                    // completed later by onTokenReceived
                    pendingSubscriber = subscriber;
                }
            }
        });
    }

    public String getTokenPrefix() {
        return "getui_";
    }

    @Override
    public void close(Context ctx) {
        stopPush(ctx);
    }

    /**
     * Does nothing when no subscriber is waiting. It emits getToken, which is still "" if the SDK
     * has no client id yet, and clears the field so a second call is a no-op.
     */
    public void onTokenReceived(final Context ctx) {
        if (pendingSubscriber != null) {
            pendingSubscriber.onNext(getToken(ctx));
            pendingSubscriber.onCompleted();
            pendingSubscriber = null;
        }
    }

    @Override
    public String getToken(Context ctx) {
        String clientId = fetchClientId(ctx);
        // A client id abc yields getui_abc, while an empty id yields "" rather than the bare
        // prefix.
        return !TextUtils.isEmpty(clientId) ? getTokenPrefix() + clientId : "";
    }

    public String fetchClientId(Context ctx) {
        // Once a non-empty id is cached, the SDK is not asked again.
        if (TextUtils.isEmpty(clientId)) {
            setClientId(PushManager.getInstance().getClientid(ctx));
        }
        return clientId;
    }

}
