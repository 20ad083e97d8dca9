/*
 * Connects a HuaweiApiClient, requests a push token through HuaweiPushApi and exposes it through
 * PushConnection as a single lazily created instance. open chains connectClient into requestToken
 * with flatMap. A failed connection or a token response with a non-zero code ends the stream with
 * an error. A non-empty token is stored and emitted; an empty one leaves a subscriber in
 * tokenSubscriber until onTokenReceived completes it. A user-resolvable connection error code is
 * kept in errorCode so resolveAvailability can start the SDK's resolution flow. onResolutionResult
 * then reports the activity result and, on success, reconnects the client. close deletes the
 * stored token and disconnects on an io thread.
 */
package com.youzan.zanpush.connection;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.entity.push.TokenResp;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.PushException;
import com.huawei.hms.support.api.push.TokenResult;
import com.youzan.zanpush.LogUtil;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HuaWeiPushConnection extends PushConnection {
    /**
     * Replaced by a newly built client on every subscription to connectClient.
     */
    private HuaweiApiClient client = null;

    /**
     * Raw token without prefix; getToken adds the prefix when reading it.
     */
    private String token = null;
    /**
     * Last user-resolvable connection error code, 0 until onConnectionFailed records one.
     */
    private int errorCode = 0;
    /**
     * Set once resolveAvailability starts a resolution and never cleared in this class, so later
     * failures no longer update errorCode and later resolveAvailability calls return false.
     */
    private boolean resolutionStarted = false;
    /**
     * Set by resolveAvailability and consumed and cleared by onResolutionResult.
     */
    private SingleSubscriber<Activity> resolutionSubscriber = null;
    /**
     * Subscriber left waiting by open when the token response was empty.
     */
    private Subscriber tokenSubscriber = null;

    public static HuaWeiPushConnection getInstance() {
        return PushConnectionInstanceHolder.instance;
    }

    private static class PushConnectionInstanceHolder {
        public static HuaWeiPushConnection instance = new HuaWeiPushConnection();
    }

    /**
     * The client must already be connected when this is subscribed, otherwise it errors at once.
     * The token arrives asynchronously in the result callback, and only retCode 0 counts as
     * success. Even on success the emitted token can be empty; open handles that case.
     */
    private Observable<String> requestToken() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {

                LogUtil.d("HuaWeiPushConnection", "accuireToken call");
                if (client != null && client.isConnected()) {
                    HuaweiPush.HuaweiPushApi.getToken(client).setResultCallback(new ResultCallback<TokenResult>() {
                        @Override
                        public void onResult(TokenResult tokenResult) {

                            LogUtil.d("HuaWeiPushConnection",
                                      "accuireToken onResult, result:" + tokenResult);

                            if (tokenResult != null) {
                                TokenResp tokenResp = tokenResult.getTokenRes();

                                if (tokenResp != null && tokenResp.getRetCode() == 0) {
                                    subscriber.onNext(tokenResp.getToken());
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new Exception(
                                            "tokenResp is null or retCode is not 0"));
                                }
                            } else {
                                subscriber.onError(new Exception("tokenResult is null"));
                            }
                        }
                    });
                } else {
                    LogUtil.w("HuaWeiPushConnection", "isConnected is false when accuireToken");
                    subscriber.onError(new Exception("mClient is null or not connected"));
                }
            }
        });
    }

    /**
     * Builds a fresh client for each subscription and emits a single null once connected. A
     * suspension is only logged and does not end the stream.
     */
    private Observable<Void> connectClient(final Context ctx) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                client = new HuaweiApiClient.Builder(ctx).addApi(HuaweiPush.PUSH_API)
                        .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected() {
                                LogUtil.d("HuaWeiPushConnection", "on connected, success");
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onConnectionSuspended(int i) {
                                LogUtil.w("HuaWeiPushConnection", "connection suspended, i:" + i);
                            }
                        })
                        .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                                int errCode = connectionResult.getErrorCode();
                                HuaweiApiAvailability availability = HuaweiApiAvailability.getInstance();

                                LogUtil.w("HuaWeiPushConnection",
                                          "connection failed, connectionResult.errorCode:" +
                                          errCode + ", resolvable:" +
                                          availability.isUserResolvableError(errCode));

                                // remembered so resolveAvailability can offer a fix
                                if (availability.isUserResolvableError(errCode) && !resolutionStarted) {
                                    errorCode = errCode;
                                }
                                // The stream errors whether or not the code is resolvable, so
                                // open's chain fails and any retry goes through
                                // resolveAvailability or a new open.
                                subscriber.onError(
                                        new Exception("onConnectionFailed, errorCode:" + errCode));
                            }
                        }).build();
                // Normal message delivery is enabled on the client before connect is called.
                HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(client, true);
                client.connect();
            }
        });
    }

    /**
     * Runs on Schedulers.io() and only logs failures, so close returns at once and callers never
     * see an error. The token is deleted only when one is held, but the client is disconnected
     * either way. A PushException from deleteToken skips the disconnect.
     */
    private void deleteToken(final Context ctx) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                if (client != null) {
                    try {
                        if (!TextUtils.isEmpty(token)) {
                            HuaweiPush.HuaweiPushApi.deleteToken(client, token);
                        }
                        client.disconnect();
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    } catch (PushException e) {
                        subscriber.onError(new Exception("deleteToken exception", e));
                    }
                } else {
                    subscriber.onError(new Exception("mClient is null"));
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("HuaWeiPushConnection", "uninit got exception", e);
            }

            @Override
            public void onNext(Void output) {
            }
        });
    }

    /**
     * Null is stored as "", so getToken returns "" instead of a prefix with "null".
     */
    public HuaWeiPushConnection setToken(String token) {
        this.token = token == null ? "" : token;
        return this;
    }

    /**
     * Cold: nothing connects until the returned Observable is subscribed.
     */
    @Override
    public Observable<String> open(final Context ctx) {

        LogUtil.d("HuaWeiPushConnection", "open huawei connection");

        return connectClient(ctx).flatMap(new Func1<Void, Observable<String>>() {
            @Override
            public Observable<String> call(Void input) {
                LogUtil.d("HuaWeiPushConnection", "after init flatMap, to call");
                return requestToken();
            }
        }).flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String token) {
                LogUtil.d("HuaWeiPushConnection", "getToken succeed, token:" + token);

                Observable<String> tokenObservable;
                // Only this branch stores the token. In the other branch onTokenReceived emits
                // getToken, so setToken must be called first or "" is emitted.
                if (!TextUtils.isEmpty(token)) {
                    setToken(token);
                    tokenObservable = Observable.just(token);
                } else {
                    LogUtil.i("HuaWeiPushConnection",
                              "token returned from callback function is empty, wait it from receiver.onToken");
                    tokenObservable = Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            tokenSubscriber = subscriber;
                        }
                    });

                }
                return tokenObservable;
            }
        });
    }

    /**
     * Does nothing unless resolveAvailability is waiting. Clearing the field makes a repeated
     * result call a no-op.
     */
    public void onResolutionResult(Activity activity, boolean success) {
        if (resolutionSubscriber != null) {
            if (success) {
                resolutionSubscriber.onSuccess(activity);
            } else {
                resolutionSubscriber.onError(new Exception("activity result is not ok"));
            }

            resolutionSubscriber = null;
        }
    }

    /**
     * Returns true only when it starts a resolution, which needs a user-resolvable errorCode and
     * no earlier resolution on this instance; otherwise it returns false and does nothing. Success
     * is not reported by the SDK listener below but by the caller through onResolutionResult, with
     * the same requestCode used to match the activity result.
     */
    public boolean resolveAvailability(final Activity activity, final int requestCode) {
        final HuaweiApiAvailability availability = HuaweiApiAvailability.getInstance();

        if (availability.isUserResolvableError(errorCode) && !resolutionStarted) {
            resolutionStarted = true;
            resolutionSubscriber = new SingleSubscriber<Activity>() {
                @Override
                public void onSuccess(Activity activity) {
                    // A code of 0 is taken as services available. The client is then reconnected
                    // only if it exists and is neither connecting nor connected, so a connection
                    // in flight is not started twice.
                    int resultCode = availability.isHuaweiMobileServicesAvailable(activity);
                    if (resultCode == 0) {
                        if (client != null && !client.isConnecting() && !client.isConnected()) {
                            client.connect();
                        } else {
                            LogUtil.w("HuaWeiPushConnection",
                                      "resolve Subscriber, but mClient is null or isConnecting or isConnected");
                        }
                    } else {
                        LogUtil.w("HuaWeiPushConnection",
                                  "isHuaweiMobileServicesAvailable failed, code:" + resultCode);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    LogUtil.e("HuaWeiPushConnection", "resolve update failed", error);
                }
            };
            // This Single only reports update failures from the listener. Success reaches
            // resolutionSubscriber directly from onResolutionResult.
            Single.create(new Single.OnSubscribe<Activity>() {
                @Override
                public void call(final SingleSubscriber<? super Activity> subscriber) {
                    HuaweiApiAvailability.getInstance()
                            .resolveError(activity, errorCode, requestCode,
                               new HuaweiApiAvailability.OnUpdateListener() {
                                   @Override
                                   public void onUpdateFailed(@NonNull ConnectionResult connectionResult) {
                                       LogUtil.w("HuaWeiPushConnection",
                                                 "resolve update failed, connectionResult errorCode:" +
                                                 connectionResult.getErrorCode());
                                       subscriber.onError(new Exception(
                                               "resolve update failed, connectionResult errorCode:" +
                                               connectionResult.getErrorCode()));
                                   }
                               });
                }
            }).subscribe(resolutionSubscriber);

            return true;
        }

        return false;
    }

    public String getTokenPrefix() {
        return "huawei_";
    }

    @Override
    public void close(Context ctx) {
        LogUtil.d("HuaWeiPushConnection", "close connection called");
        deleteToken(ctx);
    }

    /**
     * Does nothing when no subscriber is waiting; clears the field after completing it so a second
     * call is a no-op.
     */
    public void onTokenReceived(final Context ctx) {
        if (tokenSubscriber != null) {
            tokenSubscriber.onNext(getToken(ctx));
            tokenSubscriber.onCompleted();
            tokenSubscriber = null;
        }
    }

    @Override
    public String getToken(Context ctx) {
        // A token xyz yields huawei_xyz, while a null or empty token yields "".
        return !TextUtils.isEmpty(token) ? getTokenPrefix() + token : "";
    }
}
