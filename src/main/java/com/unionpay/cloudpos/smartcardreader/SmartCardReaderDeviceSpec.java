package com.unionpay.cloudpos.smartcardreader;

import com.unionpay.cloudpos.DeviceSpec;

/**
 * SmartCardReaderDeviceSpec interface provides access to the specification of smart card reader device.
 *
 */
public interface SmartCardReaderDeviceSpec extends DeviceSpec {

	/**
	 * get the count of the smart card reader device.
	 *
	 * @return the number of smart card reader devices
	 */
	int getCounts();
	
	/**
	 * Tells whether the card in the given slot can be removed.
	 */
	boolean canRemovable(int slotNo);
}
