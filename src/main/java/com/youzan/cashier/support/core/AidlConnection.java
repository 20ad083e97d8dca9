/*
 * Binds to an Android service described by an Intent and exposes its IBinder once the system
 * delivers it. connect binds through the application context and blocks its worker thread on a
 * private lock. It wakes when the ServiceConnection callback stores or clears the binder.
 * disconnect unbinds and forgets the binder, whose nullness is the shared connected state.
 */
package com.youzan.cashier.support.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.youzan.cashier.support.utils.RxUtil;

import java.util.concurrent.Callable;

import rx.Observable;

public class AidlConnection implements IConnection {
    private final Context context;
    /**
     * Written by the ServiceConnection callbacks and by disconnect.
     */
    private IBinder binder;
    private final Intent intent;
    /**
     * Monitor used only to wake a connect call that is waiting for a binder.
     */
    private final Object lock = new Object();

    @Override
    public boolean isConnected() {
        return binder != null;
    }

    public AidlConnection(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public IBinder getBinder() {
        return binder;
    }

    /**
     * Both callbacks update binder before notifying, so the waiting connect sees the new value
     * when it rechecks.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    };

    @Override
    public Observable<?> connect() {
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // If already bound, completes at once without binding again.
                if (!isConnected()) {
                    // A false return means the system could not bind the service; it is reported
                    // as code -1.
                    if (!context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                        throw new DeviceException(-1, "failed to bind " + String.valueOf(intent));
                    }
                    synchronized (lock) {
                        try {
                            // Checking under the lock avoids waiting forever when the callback
                            // already ran before the lock was taken. The wait has no timeout, and
                            // Android delivers these callbacks on the main thread, so this
                            // callable must not run there.
                            if (binder == null) {
                                lock.wait();
                            }
                        } catch (InterruptedException ignored) {
                        }
                    }
                    // Reached after a disconnect callback or an interrupt, both of which leave
                    // binder null.
                    if (binder == null) {
                        throw new DeviceException(-1, "failed to bind " + String.valueOf(intent));
                    }
                }
                return null;
            }
        }).compose(new RxUtil.SchedulerTransformer());
    }

    @Override
    public void disconnect() {
        if (binder != null) {
            try {
                // unbindService throws IllegalArgumentException when this connection is not
                // registered; that is logged and binder is still cleared.
                context.getApplicationContext().unbindService(serviceConnection);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            binder = null;
        }
    }

}
