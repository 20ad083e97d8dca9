package com.unionpay.cloudpos.serialport;

import com.unionpay.cloudpos.OperationResult;

/**
 * SerialPortOperationResult interface serves as intermediate result for serial port services.
 * It provides service calling status, such as result code and data length and content.
 * 
 */
public interface SerialPortOperationResult extends OperationResult {
	
	/**
	 * Gets the data received from the services if any data was received.
	 * The data received from the communication port.
	 * @return the data received from the communication port
	 * @see #getDataLength()
	 */
	byte[] getData();
	
	/**
	 * Gets the length of valid data received from the service if any data was received.
	 * @return the length of data received from the communication port
	 * @see #getData()
	 */
	int getDataLength();
}
