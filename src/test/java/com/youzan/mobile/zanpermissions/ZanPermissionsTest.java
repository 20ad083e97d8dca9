package com.youzan.mobile.zanpermissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Results reach the callbacks and the @AfterPermissionGranted method; a denied-for-good permission gets the dialog. */
@RunWith(RobolectricTestRunner.class)
public class ZanPermissionsTest {

    public static class HostActivity extends Activity implements PermissionCallbacks {
        final List<String> events = new ArrayList<>();

        @AfterPermissionGranted(7)
        private void openCamera() {
            events.add("after");
        }

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            events.add("granted " + perms);
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            events.add("denied " + perms);
        }
    }

    @Test
    public void dispatchesResultsAndRunsAnnotatedMethodWhenAllGranted() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        assertFalse(ZanPermissions.hasPermissions(host, Manifest.permission.CAMERA));
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(ZanPermissions.hasPermissions(host, Manifest.permission.CAMERA));

        ZanPermissions.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_SMS},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, host);
        ZanPermissions.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED}, host);

        assertEquals("[granted [android.permission.CAMERA], denied [android.permission.READ_SMS], "
                + "granted [android.permission.CAMERA], after]", host.events.toString());
    }

    @Test
    public void permanentlyDeniedShowsDialogAndReportsTheButton() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        boolean shown = ZanPermissions.showSettingsDialogIfDenied(host, "need camera", android.R.string.ok,
                android.R.string.cancel, Collections.singletonList(Manifest.permission.CAMERA), new RationaleCallbacks() {
                    @Override
                    public void onRationaleAccepted() {
                        clicks.add("accepted");
                    }

                    @Override
                    public void onRationaleDenied() {
                        clicks.add("denied");
                    }
                });

        assertTrue(shown);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("accepted"), clicks);
    }
}
