package com.youzan.cashier.core.widget.notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 发出 HeadsUp 通知
 */
public class HeadsUpManager {

    private static HeadsUpManager instance;

    private Context context;

    private int nextId = 1;

    public static synchronized HeadsUpManager getInstance(Context context) {
        if (instance == null) {
            instance = new HeadsUpManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void notify(HeadsUp headsUp) {
        notifyWithId(nextId++, headsUp);
    }

    public void notifyWithId(int id, HeadsUp headsUp) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, headsUp.getNotification());
    }
}
