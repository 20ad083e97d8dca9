package com.unionpay.cloudpos.impl.led;

import com.unionpay.cloudpos.led.LEDDeviceSpec;

public class LEDDeviceSpecImpl implements LEDDeviceSpec {

	@Override
	public boolean canQuickBlink(int arg0) {
		return false;
	}

	@Override
	public boolean canSlowBlink(int arg0) {
		return false;
	}

	@Override
	public byte[] getColors(int arg0) {
		return null;
	}

	@Override
	public int getCounts() {
		return 0;
	}

}
