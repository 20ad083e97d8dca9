/*
 * Lists the algorithm codes HSMDeviceImpl handles: RSA, DES3 and DES.
 */
package com.unionpay.cloudpos.impl.hsm;

import com.unionpay.cloudpos.hsm.HSMDeviceSpec;

public class HSMDeviceSpecImpl implements HSMDeviceSpec {

	@Override
	public int[] getAlgorithms() {
		// 1 = RSA, 5 = DES3, 4 = DES
		int[] algorithms = new int[]{1,5,4};
		return algorithms;
	}

}
