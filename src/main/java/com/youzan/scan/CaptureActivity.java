/*
 * Hosts a CaptureFragment, gates scanning behind the camera permission, and returns the decoded
 * text to the caller as an EXTRA_TEXT result before finishing. onResume starts scanning when the
 * permission is held and otherwise asks once. permissionRequested blocks repeated prompts until
 * the grant callback or a return from the settings screen (request code 1) clears it. Subclasses
 * can replace the layout and the fragment through getLayoutId and createFragment.
 */
package com.youzan.scan;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.youzan.mobile.zanpermissions.PermissionCallbacks;
import com.youzan.mobile.zanpermissions.RationaleCallbacks;
import com.youzan.mobile.zanpermissions.ZanPermissions;

import java.util.List;

/**
 * base activity for capture something. You can extend this class. Once success, it will fire result to parent activity
 * and then finish self.
 *
 */
public class CaptureActivity extends AppCompatActivity implements  PermissionCallbacks, OnDecodedListener {

    private static final String[] CAMERA_PERMISSIONS = new String[] {Manifest.permission.CAMERA};

    protected CaptureFragment fragment;

    private boolean permissionRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        FragmentManager fm = getSupportFragmentManager();

        // On first creation the fragment is added. After recreation the fragment manager has
        // restored it, so it is looked up instead of adding a second one. The listener is set in
        // both cases.
        if (savedInstanceState == null) {
            fragment = createFragment();
            // The layout must contain R.id.capture_fragment, or creation fails with a
            // RuntimeException.
            if (findViewById(R.id.capture_fragment) == null) {
                throw new RuntimeException("Your content must have a fragment container whose id "
                        + "attribute is R.id.capture_fragment'");
            }

            fm.beginTransaction().replace(R.id.capture_fragment, fragment).commit();
        } else {
            fragment = (CaptureFragment) fm.findFragmentById(R.id.capture_fragment);
        }
        fragment.setOnDecodedListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ZanPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the settings screen opened from onPermissionsDenied; clearing the flag
        // lets onResume ask again if the permission is still missing.
        if (requestCode == 1) {
            permissionRequested = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ZanPermissions.hasPermissions(this, CAMERA_PERMISSIONS)) {
            fragment.startScanning(true);
        } else if (!permissionRequested) {
            ZanPermissions.requestPermissions(this, 1, CAMERA_PERMISSIONS);
            permissionRequested = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back restarts scanning while the camera is stopped, and leaves the screen only while the
        // camera is active.
        if (!fragment.isCameraActive()) {
            fragment.startScanning(true);
        } else {
            super.onBackPressed();
        }
    }

    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    public CaptureFragment createFragment() {
        return new CaptureFragment();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        fragment.startScanning(true);
        permissionRequested = false;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If showSettingsDialogIfDenied returns false, the activity finishes at once. Otherwise
        // the dialog either opens this app's settings with request code 1 or finishes the activity
        // on cancel.
        String promptMessage = getString(R.string.permission_denied_notice, getApplicationInfo().loadLabel(getPackageManager()));
        if (!ZanPermissions.showSettingsDialogIfDenied(this, promptMessage, R.string.permission_setting,
                android.R.string.cancel, perms, new RationaleCallbacks() {
                    @Override
                    public void onRationaleAccepted() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void onRationaleDenied() {
                        CaptureActivity.this.finish();
                    }
                })) {
            finish();
        }
    }

    @Override
    public void onDecoded(String result) {
        // The text goes back under Intent.EXTRA_TEXT with RESULT_OK, and then the activity closes.
        Intent data = new Intent();
        data.putExtra(Intent.EXTRA_TEXT, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
