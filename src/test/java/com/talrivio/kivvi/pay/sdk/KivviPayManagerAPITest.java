package com.talrivio.kivvi.pay.sdk;

import com.talrivio.kivvi.pay.IKivviPayInterface;
import com.talrivio.kivvi.pay.KivviPayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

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
}
