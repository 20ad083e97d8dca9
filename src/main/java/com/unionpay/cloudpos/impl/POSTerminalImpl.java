package com.unionpay.cloudpos.impl;

import android.content.Context;

import com.unionpay.cloudpos.Device;
import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.impl.emv.EMVDeviceImpl;
import com.unionpay.cloudpos.impl.hsm.HSMDeviceImpl;
import com.unionpay.cloudpos.impl.led.LEDDeviceImpl;
import com.unionpay.cloudpos.impl.msr.MSRDeviceImpl;
import com.unionpay.cloudpos.impl.pinpad.PINPadDeviceImpl;
import com.unionpay.cloudpos.impl.printer.PrinterDeviceImpl;
import com.unionpay.cloudpos.impl.rfcardreader.RFCardReaderDeviceImpl;
import com.unionpay.cloudpos.impl.smartcardreader.SmartCardReaderDeviceImpl;

/**
 * CloudPOS 终端: 按名字给出设备
 */
public class POSTerminalImpl extends POSTerminal {
	public static final String TAG = "CloudPOS";
	public static Context mContext;
	private static POSTerminalImpl instance;

	public static synchronized POSTerminalImpl getInstance(Context context) {
		if (instance == null) {
			instance = new POSTerminalImpl();
		}
		mContext = context;
		return instance;
	}

	/** 每次给出一个新的设备对象; 设备状态在终端(PED 等)中 */
	@Override
	public Device getDevice(String name) {
		if ("cloudpos.device.pinpad".equals(name)) {
			return new PINPadDeviceImpl();
		} else if ("cloudpos.device.msr".equals(name)) {
			return new MSRDeviceImpl();
		} else if ("cloudpos.device.printer".equals(name)) {
			return new PrinterDeviceImpl();
		} else if ("cloudpos.device.smartcardreader".equals(name)) {
			return new SmartCardReaderDeviceImpl();
		} else if ("cloudpos.device.rfcardreader".equals(name)) {
			return new RFCardReaderDeviceImpl();
		} else if ("cloudpos.device.led".equals(name)) {
			return new LEDDeviceImpl();
		} else if ("cloudpos.device.hsm".equals(name)) {
			return new HSMDeviceImpl();
		} else if ("cloudpos.device.emv".equals(name)) {
			return new EMVDeviceImpl();
		}
		return null;
	}
}
