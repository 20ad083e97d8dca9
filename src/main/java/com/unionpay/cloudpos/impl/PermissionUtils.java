package com.unionpay.cloudpos.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.unionpay.cloudpos.DeviceException;

/**
 * 设备权限检查: 应用没有声明(获得)设备权限时拒绝使用设备
 */
public class PermissionUtils {

	public static void checkPermission(Context context, String permission) throws DeviceException {
		if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			throw new DeviceException(-7);
		}
	}
}
