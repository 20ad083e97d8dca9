/*
 * Reports a fixed LED capability set for any index: no quick or slow blinking, null colors and a
 * count of zero.
 */
package com.unionpay.cloudpos.impl.led;

import com.unionpay.cloudpos.led.LEDDeviceSpec;

public class LEDDeviceSpecImpl implements LEDDeviceSpec {

	@Override
	public boolean canQuickBlink(int index) {
		return false;
	}

	@Override
	public boolean canSlowBlink(int index) {
		return false;
	}

	@Override
	public byte[] getColors(int index) {
		return null;
	}

	@Override
	public int getCounts() {
		return 0;
	}

}
