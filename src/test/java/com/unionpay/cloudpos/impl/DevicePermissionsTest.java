package com.unionpay.cloudpos.impl;

import android.app.Application;
import android.content.pm.PackageManager;

import com.unionpay.cloudpos.POSTerminal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevicePermissionsTest {

    @Test
    public void cardReadersLedAndSafeModuleOpenWithTheAppsDeclaredPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // the terminal grants the app the permissions its manifest asks for
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);

        POSTerminal terminal = POSTerminal.getInstance(app);
        for (String name : new String[]{"cloudpos.device.smartcardreader", "cloudpos.device.rfcardreader",
                "cloudpos.device.led", "cloudpos.device.hsm"}) {
            terminal.getDevice(name).open();
        }
    }
}
