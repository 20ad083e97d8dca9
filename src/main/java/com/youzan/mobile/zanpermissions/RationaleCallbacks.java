package com.youzan.mobile.zanpermissions;

/**
 * The buttons of the dialog shown by {@link ZanPermissions#showSettingsDialogIfDenied}.
 */
public interface RationaleCallbacks {

    void onRationaleAccepted();

    void onRationaleDenied();
}
