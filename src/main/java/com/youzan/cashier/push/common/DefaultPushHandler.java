/*
 * Base push handler that shows a heads-up built from the push title and content, opening
 * MessageActivity when tapped. Subclasses reuse showHeadsUp and override createContentIntent to
 * change the tap target, or override handlePush to add or replace behaviour. canHandle returns
 * true here, so PushReceiver posts a PushMessageEntity after handling.
 */
package com.youzan.cashier.push.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.youzan.cashier.core.http.entity.PushEntity;
import com.youzan.cashier.core.logic.IPushHandler;
import com.youzan.cashier.core.widget.notification.HeadsUp;
import com.youzan.cashier.core.widget.notification.HeadsUpManager;
import com.youzan.cashier.message.R;
import com.youzan.cashier.message.ui.MessageActivity;

public class DefaultPushHandler implements IPushHandler {

    @Override
    public void handlePush(Context context, PushEntity entity,
            boolean isForegound) {
        showHeadsUp(context, entity);
    }

    /**
     * Request code 0 with FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent and
     * returns a fresh one on each call.
     */
    protected PendingIntent createContentIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MessageActivity.class);
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    protected void showHeadsUp(Context context, PushEntity pushEntity) {
        // A push without a title produces no notification at all; empty content is still allowed.
        if (TextUtils.isEmpty(pushEntity.title)) {
            return;
        }
        HeadsUpManager mManager = HeadsUpManager.getInstance(context);
        HeadsUp.Builder builder = new HeadsUp.Builder(context);
        builder.setContentTitle(pushEntity.title).setDefaults(7)
                .setVibrate(new long[]{100, 200, 100, 300})
                .setSmallIcon(R.mipmap.ic_cashier_launcher)
                .setLargeIcon(BitmapFactory
                        .decodeResource(context.getResources(), R.mipmap.ic_cashier_launcher))
                .setContentIntent(createContentIntent(context)).setContentText(pushEntity.content);
        // Posted without an explicit id, unlike the foreground path in TablecardCashHandler, which
        // uses notifyWithId.
        mManager.notify(builder.buildHeadsUp());
    }

    @Override
    public boolean canHandle() {
        return true;
    }
}
