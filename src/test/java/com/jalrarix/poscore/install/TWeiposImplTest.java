package com.jalrarix.poscore.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.jalrarix.poscore.cmdbridge.TIWeiposService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Without a built-in Weipos service the SDK binds the biz service; once connected the install manager asks it for its service. */
@RunWith(RobolectricTestRunner.class)
public class TWeiposImplTest {

    @Test
    public void boundBizServiceConnectsAndServesTheInstallManager() {
        final List<String> asked = new ArrayList<String>();
        TIWeiposService.Stub bizService = new TIWeiposService.Stub() {
            @Override
            public List<String> listApps() {
                return new ArrayList<String>();
            }

            @Override
            public IBinder getService(String bizUid) {
                asked.add(bizUid);
                return null;
            }

            @Override
            public void stopService(String bizUid) {
            }

            @Override
            public String getVersion() {
                return "1";
            }

            @Override
            public void showNotification(int type, Notification notification) {
            }
        };
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("cn.zenvavan.action.bizservice").setPackage("cn.zenvavan.service"),
                new ComponentName("cn.zenvavan.service", "BizService"), bizService);
        final boolean[] connected = new boolean[1];
        TWeiposImpl.getInstance().init(RuntimeEnvironment.getApplication(), new TWeiposImpl.OnInitListener() {
            @Override
            public void onConnected() {
                connected[0] = true;
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onDisconnected() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(connected[0]);
        assertTrue(TWeiposImpl.getInstance().isConnected());
        new TInstallManagerImp();
        assertEquals("service_install", asked.get(0));
    }
}
