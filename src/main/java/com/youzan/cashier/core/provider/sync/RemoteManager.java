/*
 * Coordinates syncing: each data class has at most one registered source and any number of
 * destinations, keyed by the class their getType returns. A sync marks the class running, resets
 * its source, fetches a batch and hands the items to every destination; when all finish it fetches
 * again if the batch asks for it, otherwise it clears the mark. The running list, guarded by this
 * object's lock, stops a second sync of a class from starting while one is in flight, and
 * connectivity broadcasts trigger syncAll.
 */
package com.youzan.cashier.core.provider.sync;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.FuncN;

public class RemoteManager {

    private static RemoteManager instance = new RemoteManager();
    private final Map<Class, IDataSource> sources;
    private final Map<Class, List<IDataDest>> dests;
    /**
     * Classes with a sync in flight; every ending path must call markFinished, or syncClasses can
     * no longer start that class.
     */
    private final List<Class> runningClasses;

    private RemoteManager() {
        sources = new Hashtable<>();
        dests = new Hashtable<>();
        runningClasses = new ArrayList<>();

        listenConnectivity();
    }

    public static RemoteManager getInstance() {
        return instance;
    }

    private synchronized List<IDataDest> getDests(Class clazz) {
        return dests.get(clazz);
    }

    /**
     * Zips one persist stream per destination so the completion handler waits for all of them; a
     * stream that completes without emitting, as those for an empty batch do, completes the zip at
     * that point. An error from any destination ends the round and clears the mark.
     */
    private void applyData(@NonNull final Class clazz, @NonNull final IDataSource.DataSource dataSource) {
        final List<IDataDest> list = getDests(clazz);
        if (null == list || list.isEmpty()) {
            LogUtil.logErrorTagged("SYNC", String.format("handler %s is not registered", clazz));
            markFinished(clazz);
            return;
        }

        List<Observable<Object>> obs = new ArrayList<>();
        for (final IDataDest dest : list) {
            obs.add(dest.persist(dataSource.items).doOnNext(new Action1<Boolean>() {
                @Override
                public void call(Boolean success) {
                    // A null emission counts as failure.
                    dest.onSynced(null != success && success);
                }
            }));
        }
        Observable.zip(obs, new FuncN<Object[]>() {
            @Override
            public Object[] call(Object... args) {
                return args;
            }
        }).subscribe(Actions.empty(), new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                LogUtil.logError(throwable);
                markFinished(clazz);
            }
        }, new Action0() {
            @Override
            public void call() {
                if (dataSource.shouldResync) {
                    // fetch again without resetting the source; the task stays marked as running
                    doSync(clazz, false);
                } else {
                    markFinished(clazz);
                }
            }
        });
    }

    /**
     * check is true for a new request, which claims the mark and resets the source; the resync
     * path passes false since it already holds the mark and must not reset between fetches.
     */
    private void doSync(@NonNull final Class clazz, boolean check) {
        if (check && !markRunning(clazz)) {
            return;
        }
        final IDataSource source = getSource(clazz);
        if (null == source) {
            LogUtil.logErrorTagged("SYNC", String.format("remote %s is not registered", clazz));
            markFinished(clazz);
            return;
        }
        if (check) {
            source.reset();
        }
        source.fetch().subscribe(new NetSilentSubscriber<IDataSource.DataSource>() {
            @Override
            public void onNext(IDataSource.DataSource dataSource) {
                if (null == dataSource) {
                    markFinished(clazz);
                } else {
                    applyData(clazz, dataSource);
                }
            }

            @Override
            public void onNetError(NetException exception) {
                LogUtil.logError(exception);
                markFinished(clazz);
            }
        });
    }

    private synchronized IDataSource getSource(Class clazz) {
        return sources.get(clazz);
    }

    private void listenConnectivity() {
        RxBus.getInstance().observeIntent().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                String action = null == intent ? null : intent.getAction();
                // Only a change while a network is available starts syncing; losing the connection
                // does nothing.
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action) && NetworkManager.getInstance().isNetworkAvailable()) {
                    syncAll();
                }
            }
        });
    }

    /**
     * Returns false, changing nothing, when the class is already running; check and add share this
     * object's lock so two callers cannot both claim it.
     */
    private synchronized boolean markRunning(@NonNull Class clazz) {
        if (runningClasses.contains(clazz)) {
            LogUtil.logInfoTagged("SYNC", String.format("%s sync task is running", clazz));
            return false;
        } else {
            runningClasses.add(clazz);
            return true;
        }
    }

    private synchronized void markFinished(@NonNull Class clazz) {
        runningClasses.remove(clazz);
    }

    /**
     * Duplicates are not checked, so an object registered twice persists each batch twice.
     */
    public synchronized void registerDest(@NonNull IDataDest obj) {
        List<IDataDest> list = dests.get(obj.getType());
        if (null == list) {
            list = new ArrayList<>();
            dests.put(obj.getType(), list);
        }
        list.add(obj);
    }

    /**
     * The first source for a type wins; later ones are logged and dropped.
     */
    public synchronized void registerSource(@NonNull IDataSource source) {
        if (sources.containsKey(source.getType())) {
            LogUtil.logErrorTagged("SYNC", String.format("source %s was registered, ignore %s", source.getType(), source));
            return;
        }
        sources.put(source.getType(), source);
    }

    public void syncClasses(Class... classes) {
        if (null == classes || 0 == classes.length) {
            return;
        }
        for (Class c : classes) {
            doSync(c, true);
        }
    }

    /**
     * Sources whose needsSync is false are skipped, and markRunning skips those already running.
     */
    public void syncAll() {
        Collection<IDataSource> iDataSources = sources.values();
        for (IDataSource source : iDataSources) {
            if (source.needsSync()) {
                syncClasses(source.getType());
            }
        }
    }

    /**
     * No classes yields false; the lock is taken per class, so the result is not one snapshot
     * across all of them.
     */
    public boolean isRunning(@NonNull Class... classes) {
        for (Class clazz : classes) {
            synchronized (this) {
                if (runningClasses.contains(clazz)) {
                    return true;
                }
            }
        }
        return false;
    }
}
