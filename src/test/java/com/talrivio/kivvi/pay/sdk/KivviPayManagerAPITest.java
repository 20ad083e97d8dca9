package com.talrivio.kivvi.pay.sdk;

import android.os.RemoteException;

import com.talrivio.kivvi.device.aidl.IKivviDevicesManager;
import com.talrivio.kivvi.device.aidl.KivviDevicesRespListener;
import com.talrivio.kivvi.pay.IKivviPayInterface;
import com.talrivio.kivvi.pay.KivviPayService;
import com.talrivio.kivvidevicessdk.KivviDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class KivviPayManagerAPITest {

    @Test
    public void settingIsSavedOnThePayService() throws Exception {
        ShadowServiceManager.setServiceAvailability("KivviPayService", false);
        try {
            new KivviPayManagerAPI();
            fail();
        } catch (Exception e) {
            assertEquals("service is null", e.getMessage());
        }

        KivviPayService host = new KivviPayService();
        ShadowServiceManager.addBinderService("KivviPayService", IKivviPayInterface.class, host);
        ShadowServiceManager.setServiceAvailability("KivviPayService", true);
        assertTrue(new KivviPayManagerAPI().saveSettingParts("Pay", "SignFree", "1"));
        assertEquals("Pay|SignFree|1", host.settings.get("Setting"));
    }

    @Test
    public void syncSendReturnsTheDeviceCodeWhenItsCallbackCameBeforeTheWait() throws Exception {
        ShadowServiceManager.addBinderService("KivviDeviceService", IKivviDevicesManager.class, new IKivviDevicesManager.Stub() {
            @Override
            public int send(int sessionId, String cmd, final KivviDevicesRespListener listener) throws RemoteException {
                // the device answers on a binder thread before send returns: 0 accepted, the result comes back by callback
                Thread binder = new Thread(() -> {
                    try {
                        listener.onComplete();
                    } catch (RemoteException ignore) {
                    }
                });
                binder.start();
                try {
                    binder.join();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return 0;
            }

            @Override
            public String query(int sessionId, String key) {
                return null;
            }

            @Override
            public Map getParam(int sessionId, String key) {
                return Collections.singletonMap("Value", 0);
            }

            @Override
            public boolean setParam(int sessionId, String key, Map value) {
                return true;
            }
        });
        ShadowServiceManager.setServiceAvailability("KivviDeviceService", true);

        assertEquals(0, new KivviDevice().sendSync("print"));
    }
}
