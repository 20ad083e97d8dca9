/*
 * Keeps the state of one card session for the CPUCard interface and passes commands to an IsoDep
 * link. Every method throws DeviceException(-1) while openstatus equals CLOSE, so openstatus must
 * be set to OPEN before any call succeeds. connect, disconnect and transmit also check the connect
 * flag, so calls must go connect, then transmit as often as needed, then disconnect.
 */
package com.unionpay.cloudpos.impl.card;

import cn.zenvavan.util.data.HEX;

import android.nfc.tech.IsoDep;
import android.util.Log;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.card.ATR;
import com.unionpay.cloudpos.card.CPUCard;
import com.unionpay.cloudpos.impl.POSTerminalImpl;

import java.io.IOException;

public class CPUCardImpl implements CPUCard {

	public int status = 0x02;
	public byte[] ID = null;
	public int protocol = 0x0C;
	public ATR atrData = null;

	public final int OPEN = 0;
	public final int CLOSE = -1;
	public int openstatus = CLOSE;

	public IsoDep isoDep = null;
	public boolean connect =  false;

	public ATR connect() throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "connect ");
		// A second connect without a disconnect in between fails, so the flag can only alternate.
		if(openstatus == CLOSE || connect){
			throw new DeviceException(-1);
		}
		connect = true;
		return atrData;
	}

	public void disconnect() throws DeviceException {
		if(openstatus == CLOSE || !connect){
			throw new DeviceException(-1);
		}
		connect = false;
		Log.i(POSTerminalImpl.TAG, "disconnect ");
	}

	public int getCardStatus() throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "getCardStatus status:"+status);
		if(openstatus == CLOSE){
			throw new DeviceException(-1);
		}
		return status;
	}

	public byte[] getID() throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "getID   ID:"+HEX.bytesToHex(ID));
		if(openstatus == CLOSE){
			throw new DeviceException(-1);
		}
		return ID;
	}

	public int getProtocol() throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "getProtocol ");
		if(openstatus == CLOSE){
			throw new DeviceException(-1);
		}
		return protocol;
	}

	public byte[] transmit(byte[] command) throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "transmit !!");
		if(openstatus == CLOSE || !connect){
			throw new DeviceException(-1);
		}
		// The raw reply is returned with its status word still attached. null comes back when
		// isoDep is null or the exchange throws IOException.
		if(isoDep!=null){
			try {
				return isoDep.transceive(command);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
