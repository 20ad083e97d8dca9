/*
 * Hosts the barcode scanner, with a layout and an optional hint chosen through fragment arguments,
 * and starts scanning only when the camera permission is held. The factories write the layout id
 * and help text into the arguments. onCreate reads the layout id back, onCreateView inflates it,
 * and onViewCreated puts the help text on the finder view. On each resume the fragment starts
 * scanning, removes itself when the device has no camera, or asks for the permission once, with
 * the permissionRequesting flag keeping that request from repeating while it is open.
 */
package com.youzan.cashier.core.component;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.R;
import com.youzan.mobile.zanpermissions.PermissionCallbacks;
import com.youzan.mobile.zanpermissions.RationaleCallbacks;
import com.youzan.mobile.zanpermissions.ZanPermissions;
import com.youzan.scan.CaptureFragment;
import com.youzan.scan.FinderView;

import java.util.List;

public class BaseCaptureFragment extends CaptureFragment implements PermissionCallbacks{


    /**
     * Zero means no layout argument, and onCreateView then falls back to the superclass view.
     */
    @LayoutRes private int layoutRes;
    private String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    /**
     * Set when a permission request is sent and cleared on grant or on the matching activity
     * result. It keeps the return from the system prompt from sending a second request.
     */
    protected boolean permissionRequesting;

    public static BaseCaptureFragment newInstanceWithHelp(String help) {
        BaseCaptureFragment fragment = new BaseCaptureFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_layout", R.layout.fragment_scan_common);
        bundle.putString("extra_help", help);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static BaseCaptureFragment newInstance() {
        BaseCaptureFragment fragment = new BaseCaptureFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_layout", R.layout.fragment_scan_common);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static BaseCaptureFragment newInstanceWithLayout(@LayoutRes int layoutId) {
        BaseCaptureFragment fragment = new BaseCaptureFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_layout", layoutId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutRes == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }else {
            return inflater.inflate(layoutRes, container, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();

        // Clears the request flag so the next onResume can check for the permission or ask again.
        if(resultCode == Activity.RESULT_OK && requestCode == 16061){
            permissionRequesting = false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            layoutRes = getArguments().getInt("extra_layout");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String help = getArguments() == null ? null : getArguments().getString("extra_help");
        // A missing or empty help string keeps the finder's default hint, and the hint is set only
        // when the finder view is a FinderView.
        if (!TextUtils.isEmpty(help)) {
            if(getFinderView() instanceof FinderView){
                ((FinderView) getFinderView()).setHint(help);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        permissionRequesting = false;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Declining the settings dialog finishes the host activity. The request flag stays set
        // here, so later resumes do not ask again.
        ZanPermissions.showSettingsDialogIfDenied(this, getString(R.string.permission_denied_notice, getString(R.string.app_name)),
                R.string.permission_setting, R.string.cancel, perms, new RationaleCallbacks() {
                    @Override
                    public void onRationaleAccepted() {

                    }

                    @Override
                    public void onRationaleDenied() {
                        getActivity().finish();
                    }
                });
    }

    /**
     * Hook for subclasses. Its result is passed to startScanning on every resume, and the default
     * is true.
     */
    protected boolean shouldStartScanning() {
        return true;
    }

    /**
     * Removes the fragment with a plain commit, then drops it by tag from a custom manager: the
     * parent BaseFragment's host manager when nested, otherwise the AbsBaseActivity's manager.
     * Other hosts get only the plain removal.
     */
    protected void removeSelf() {
        getFragmentManager().beginTransaction().remove(this).commit();

        if (getParentFragment() == null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof AbsBaseActivity) {
                ((AbsBaseActivity) activity).getYzFragmentManager().removeByTag(getTag());
            }
        } else {
            if (getParentFragment() instanceof BaseFragment) {
                ((BaseFragment)getParentFragment()).getHostFragmentManager().removeByTag(getTag());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopDecoding();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ZanPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so a permission revoked while the fragment was paused is caught
        // here.
        if (ZanPermissions.hasPermissions(getActivity(), cameraPermissions)) {
            if (Camera.getNumberOfCameras() > 0) {
                startScanning(shouldStartScanning());
            } else {
                ToastUtil.show(R.string.camera_disable);
                removeSelf();
            }
        } else {
            if (!permissionRequesting) {
                // Request code 100 comes back through onRequestPermissionsResult to the granted or
                // denied handler.
                ZanPermissions.requestPermissions(this, 100, cameraPermissions);
                permissionRequesting = true;
            }
        }
    }
}
