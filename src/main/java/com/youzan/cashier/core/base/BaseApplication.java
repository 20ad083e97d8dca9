package com.youzan.cashier.core.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.youzan.bizperm.Biz;
import com.youzan.bizperm.PermVerifier;
import com.youzan.cashier.base.AppConfig;
import com.youzan.cashier.account.common.Receiver;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.provider.DBOpenHelper;
import com.youzan.cashier.core.provider.table.DaoMaster;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.share.ShareUtil;
import com.youzan.cashier.main.common.receiver.AuthFailReceiver;
import com.youzan.mobile.zanlog.Log;
import com.youzan.normandy.account.NormandyAccount;
import com.youzan.normandy.speak.SpeakManager;
import com.youzan.normandy.zansub.SubManager;
import com.ut.device.UTDevice;
import com.youzan.router.RouterInit;
import com.youzan.yzimg.YzImg;

/**
 * The app: sets up the libraries and the modules before any screen starts
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private DaoSession session;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // the libraries below keep one instance per process; a host that creates the Application again in the same
        // process (Robolectric, once per test) keeps them
        boolean processStart = instance == null;
        instance = this;
        if (processStart) {
            AppHolder.init(this, new AppConfig.Builder().setEnabled(isPad()).build());
            Log.init(this);
            YzImg.createLoaderManager().init(this);
            RouterInit.registerAll();
            NormandyAccount.setInstance(new NormandyAccount.Builder(this)
                    .setDeviceId(UTDevice.getUtdid(this))
                    .build());
            PermVerifier.init(this, Biz.CASHIER);
            SubManager.init(this);
            SpeakManager.init(this, getMeta("SPEECH_APP_ID"));
            ShareUtil.initSdk(this);
            // zannet's MUST_UPDATE and the account library's LOGIN are sent through LocalBroadcastManager
            LocalBroadcastManager.getInstance(this).registerReceiver(new Receiver(),
                    new IntentFilter("com.youzan.mobile.zannet.MUST_UPDATE"));
            LocalBroadcastManager.getInstance(this).registerReceiver(new AuthFailReceiver(),
                    new IntentFilter("com.dornevik.account.action.LOGIN"));
        }
        session = new DaoMaster(new DBOpenHelper(this).getWritableDb()).newSession();
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                RxBus.getInstance().post(intent);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        sendBroadcast(new Intent(Actions.getModuleInitAction(this)).setPackage(getPackageName()));
    }

    public DaoSession getSession() {
        return session;
    }

    /**
     * a value of the manifest's meta-data, or null
     */
    public String getMeta(String key) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private boolean isPad() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
