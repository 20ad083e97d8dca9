/*
 * Fixed reader description: supported modes 3 and 6, and the reader reports as not removable.
 */
package com.unionpay.cloudpos.impl.rfcardreader;

import com.unionpay.cloudpos.rfcardreader.RFCardReaderDeviceSpec;

public class RFCardReaderDeviceSpecImpl implements RFCardReaderDeviceSpec {
	@Override
	public int[] getSupportedModes() {
		return new int[] {
			3,
			6
		};
	}

	@Override
	public boolean isRemovable() {
		return false;
	}
}
