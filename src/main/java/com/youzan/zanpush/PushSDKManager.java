package com.youzan.zanpush;

import android.content.Context;
import android.os.Build;

import com.youzan.zanpush.connection.GetuiPushConnection;
import com.youzan.zanpush.connection.HuaWeiPushConnection;
import com.youzan.zanpush.connection.PushConnection;
import com.youzan.zanpush.connection.XiaoMiPushConnection;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.BehaviorSubject;

/**
 * 推送入口：按设备厂商选通道（小米、华为，其他个推），打开通道并发出 token
 */
public class PushSDKManager {

    private static final String TAG = "PushSDKManager";

    private static BusinessMessageProcessor messageProcessor;

    private static PushConnection connection;

    private static BehaviorSubject<PushTokenEvent> tokenSubject = BehaviorSubject.create();

    public static void initPush(Context ctx, BusinessMessageProcessor processor) {
        messageProcessor = processor;
        connection = createConnection();
        final BehaviorSubject<PushTokenEvent> subject = tokenSubject;
        connection.open(ctx).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "open push connection failed", e);
            }

            @Override
            public void onNext(String token) {
                LogUtil.debug(TAG, "push token: " + token);
                subject.onNext(new PushTokenEvent(token));
            }
        });
    }

    /**
     * the token of the connection opened by the last initPush, as soon as the connection has one, also to those
     * that subscribed before initPush
     */
    public static Observable<PushTokenEvent> observeToken() {
        return tokenSubject;
    }

    public static BusinessMessageProcessor getMessageProcessor() {
        return messageProcessor;
    }

    private static PushConnection createConnection() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("xiaomi")) {
            return XiaoMiPushConnection.getInstance();
        }
        if (manufacturer.contains("huawei")) {
            return HuaWeiPushConnection.getInstance();
        }
        return GetuiPushConnection.getInstance();
    }
}
