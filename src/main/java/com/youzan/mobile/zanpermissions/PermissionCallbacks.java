package com.youzan.mobile.zanpermissions;

import java.util.List;

/**
 * Told by {@link ZanPermissions#onRequestPermissionsResult} which permissions of a request were granted or denied.
 */
public interface PermissionCallbacks {

    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
