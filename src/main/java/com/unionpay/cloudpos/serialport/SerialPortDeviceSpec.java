package com.unionpay.cloudpos.serialport;

import com.unionpay.cloudpos.DeviceSpec;

/**
 * SerialPortDeviceSpec interface provides access to the specification of serial port device.
 *
 */
public interface SerialPortDeviceSpec extends DeviceSpec {

	/**
	 * get the count of the serial port device.
	 *
	 * @return the number of serial port devices
	 */
	int getCounts();
}
