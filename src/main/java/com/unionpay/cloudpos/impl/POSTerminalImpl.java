package com.unionpay.cloudpos.impl;

import android.content.Context;

import com.unionpay.cloudpos.Device;
import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.impl.pinpad.PINPadDeviceImpl;

import java.util.HashMap;

/**
 * CloudPOS 终端: 按名字给出设备, 每种设备一个实例
 */
public class POSTerminalImpl extends POSTerminal {
	public static final String TAG = "CloudPOS";
	public static Context mContext;
	private static POSTerminalImpl instance;
	private final HashMap<String, Device> devices = new HashMap<String, Device>();

	public static synchronized POSTerminalImpl getInstance(Context context) {
		if (instance == null) {
			instance = new POSTerminalImpl();
		}
		mContext = context.getApplicationContext();
		return instance;
	}

	@Override
	public synchronized Device getDevice(String name) {
		Device device = devices.get(name);
		if (device == null) {
			if ("cloudpos.device.pinpad".equals(name)) {
				device = new PINPadDeviceImpl();
			} else {
				return null;
			}
			devices.put(name, device);
		}
		return device;
	}
}
