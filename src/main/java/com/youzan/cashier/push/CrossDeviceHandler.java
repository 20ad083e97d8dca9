/*
 * Handles cross-device order pushes through the shared CrossDeviceOrderProcessor singleton,
 * reacting only when the processor accepts the pushed order. In the background it shows a heads-up
 * and pauses the processor. In the foreground it unpauses it and then either opens the
 * cross-device order screen or posts an AddCrossDeviceOrderEvent on RxBus. canHandle returns
 * false, so PushReceiver posts no PushMessageEntity for these pushes.
 */
package com.youzan.cashier.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.youzan.cashier.core.http.entity.PushEntity;
import com.youzan.cashier.core.logic.CrossDeviceOrderProcessor;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.AddCrossDeviceOrderEvent;
import com.youzan.cashier.push.common.DefaultPushHandler;
import com.youzan.router.Navigator;

public class CrossDeviceHandler extends DefaultPushHandler {

    @Override
    protected PendingIntent createContentIntent(Context context) {
        Intent intent = Navigator.createIntent(context, "//home/main");
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void handlePush(Context appContext, PushEntity entity, boolean foreground) {//只在后台时弹出HeadsUp
        CrossDeviceOrderProcessor processor = CrossDeviceOrderProcessor.getInstance();
        if (processor.addOrderFromPush(entity)) {
            if (!foreground) {
                showHeadsUp(appContext, entity);
                // The processor stays paused while the app is in the background; the foreground
                // branch below clears it again.
                processor.setPaused(true);
            } else {
                processor.setPaused(false);

                if (!processor.isReady()) {//未就绪时打开跨设备订单页面，否则通知页面新增订单
                    Intent intent = Navigator.createIntent(appContext, "//kaidan/cross_device_order");
                    if (intent != null) {
                        // Starting an activity from a non-activity context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                    }
                } else {
                    RxBus.getInstance().post(new AddCrossDeviceOrderEvent());
                }
            }
        }
    }

    @Override
    public boolean canHandle() {
        return false;
    }
}
