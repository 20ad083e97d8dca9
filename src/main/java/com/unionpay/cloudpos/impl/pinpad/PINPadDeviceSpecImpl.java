/*
 * Describes a PIN pad spec with zero devices: getCounts returns 0, and every capability query
 * returns false for any index.
 */
package com.unionpay.cloudpos.impl.pinpad;

import com.unionpay.cloudpos.pinpad.PINPadDeviceSpec;

public class PINPadDeviceSpecImpl implements PINPadDeviceSpec {

	@Override
	public int getCounts() {
		return 0;
	}

	@Override
	public boolean isInternal(int index) {
		return false;
	}

	@Override
	public boolean canShowText(int index) {
		return false;
	}

	@Override
	public boolean canGetRandom(int index) {
		return false;
	}

}
