/*
 * Describes the reader's capabilities: any non-negative device id counts as removable, and the
 * reader count is 4.
 */
package com.unionpay.cloudpos.impl.smartcardreader;

import static com.unionpay.cloudpos.impl.POSTerminalImpl.TAG;

import android.util.Log;

import com.unionpay.cloudpos.smartcardreader.SmartCardReaderDeviceSpec;

public class SmartCardReaderDeviceSpecImpl implements SmartCardReaderDeviceSpec
{

	@Override
	public boolean canRemovable(int deviceId)
	{
		Log.i(TAG, "canRemovable ");
		if (deviceId >= 0)
		{
			return true;
		} else
		{
			return false;
		}
	}
	@Override
	public int getCounts()
	{
		Log.i(TAG, "getCounts 1");
		return 4;
	}
}
