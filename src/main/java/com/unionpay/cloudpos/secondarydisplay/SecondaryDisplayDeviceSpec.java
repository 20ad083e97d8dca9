package com.unionpay.cloudpos.secondarydisplay;

import com.unionpay.cloudpos.DeviceSpec;

/**
 * SecondaryDisplayDeviceSpec interface provides access to the specification of the secondary lcd device.
 *
 */
public interface SecondaryDisplayDeviceSpec extends DeviceSpec {
	 /**
	   * get the number of lines of the secondary lcd device.
	   *
	   * @return int value of the number of lines.
	   */
		int getHeight();

		/**
		 * get the number of characters of the secondary lcd device.
		 *
		 * @return int value of the number of characters.
		 */
		int getWidth();
}
