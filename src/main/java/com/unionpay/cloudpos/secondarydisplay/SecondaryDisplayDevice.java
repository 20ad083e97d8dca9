package com.unionpay.cloudpos.secondarydisplay;

import com.unionpay.cloudpos.Device;
import com.unionpay.cloudpos.DeviceException;

/**
 * SecondaryDisplayDevice interface provides access to the secondary lcd device.
 * 
 */
public interface SecondaryDisplayDevice extends Device {
	/**
	 * Opens the 2nd device for operation
	 * @param timeoutMillis the number of milliseconds to wait for an event before timing out
	 * @exception DeviceException if any exception occurs
	 */
	void open( int timeoutMillis ) throws DeviceException;
	
	/**
	 * Displays a single image on the LCD panel.
	 * @param img the Bitmap of the image to be displayed.
	 * @exception DeviceException if any exception occurs
	 */
	void display( android.graphics.Bitmap img ) throws DeviceException;

	/**
	 * Does the same as display(img), but the caller gives the x and y position of the image.
	 */
	void display( android.graphics.Bitmap img, int x, int y) throws DeviceException;
	
	/**
	 * Sets the color of the LCD backlight.
	 * @param color the encoded color value.
	 */
	void setBackgroundColor( int color ) throws DeviceException;
	
	/**
	 * Controls the device to generate a single beep.
	 */
	void beep() throws DeviceException;
	
	/**
	 * Controls the device to clear the LCD screen.
	 */
	void resetDisplay() throws DeviceException;
	
}
