/*
 * Implements the EMV device by delegating most of its work. Card detection, transaction processing
 * and balance reads go to an EMVNFCManager. AID, CAPK, TLV and terminal-config storage go to an
 * EMVStoreManager, and per-slot EMV data is kept as two JSON string values in the Ped store. A
 * private handler thread runs the card-read timeout: readCard schedules message 0, cancelRequest
 * sends it at once, and handling it unregisters the NFC filter and reports result code 2 to the
 * current listener. open fails while an adapter from an earlier open is held, so close must run
 * before the next open.
 */
package com.unionpay.cloudpos.impl.emv;

import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import cn.zenvavan.pos.sdk.Ped;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.OperationListener;
import com.unionpay.cloudpos.emv.Balance;
import com.unionpay.cloudpos.emv.EMVCardLog;
import com.unionpay.cloudpos.emv.EMVCardReaderResult;
import com.unionpay.cloudpos.emv.EMVDevice;
import com.unionpay.cloudpos.emv.EMVTermConfig;
import com.unionpay.cloudpos.emv.EMVTransData;
import com.unionpay.cloudpos.emv.EMVTransListener;
import com.unionpay.cloudpos.impl.POSTerminalImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EMVDeviceImpl implements EMVDevice {

	/**
	 * getLooper waits until this thread's looper exists, so the constructor starts the thread
	 * before building mHandler on it.
	 */
	private MyEmvHandlerThread handlerThread; 
	private Handler mHandler;

	private NfcAdapter mNfcAdapter;
	private EMVNFCManager mEmvnfcManager;
	private EMVTransData mTransData;
	/**
	 * Static, so the read-in-progress flag is shared by all instances; readCard sets it and
	 * stopReadCard clears it.
	 */
	public static boolean readCard = false;
	/**
	 * THREAD_IS_OVER also serves as the message code for timeout and cancel messages.
	 */
	private final int THREAD_IS_OVER = 0;
	private final int THREAD_IS_RUN = 1;

	private int threadStatus = THREAD_IS_OVER;

	private EMVStoreManager mEmvStoreManager;

	private final String AIDParam = "aidParam";
	private final String CAPKParam = "capkParam";
	public static boolean queryECB = false;
	private OperationListener mOperationListener;
	private EMVTransListener mListener;
	/**
	 * Holds the last balance string read, and keeps it after queryECBalance returns.
	 */
	private String money = null;
	
	public EMVDeviceImpl() {
		Log.i(POSTerminalImpl.TAG, "EMVDeviceImpl init start");
		handlerThread = new MyEmvHandlerThread("EMVmyHanler");
		handlerThread.start();
		// Passing the thread as Handler.Callback routes every message to its handleMessage on the
		// handler thread.
		mHandler = new Handler(handlerThread.getLooper() ,handlerThread);
		
		mEmvnfcManager = new EMVNFCManager();
		mEmvStoreManager = new EMVStoreManager();

	}

	private class MyEmvHandlerThread extends HandlerThread implements
			Handler.Callback {

		public MyEmvHandlerThread(String name) {
			super(name);
		}

		@Override
		public boolean handleMessage(Message msg) {
			// Any message code takes this path, and it runs on the handler thread rather than the
			// caller's.
			Log.i(POSTerminalImpl.TAG, "unregisterNfcFilter 222");
			mEmvnfcManager.unregisterNfcFilter();
            if(mOperationListener != null) {
                EMVCardReaderResult mCardReaderResult = new  EMVCardReaderResult () {

                    @Override
                    public int getChannelType() {
                        return 0;
                    }

                    @Override
                    public int getResultCode() {
                        // Result code 2 with channel 0 matches what stopReadCard reports.
                        return 2;
                    }
                    
                };
                mOperationListener.handleResult(mCardReaderResult);
            }
			// Unlike stopReadCard, this path leaves mOperationListener and readCard set.
			threadStatus = THREAD_IS_OVER;
			return true;
		}

	}

	private void checkInit() throws DeviceException {

	}

	public void cancelRequest() throws DeviceException {
		checkInit();
		// With no delay the listener is still notified asynchronously, on the handler thread,
		// exactly as if the read had timed out.
		mHandler.sendEmptyMessageDelayed(THREAD_IS_OVER, 0);
	}

	public void clearAIDParam() throws DeviceException {
		checkInit();
		mEmvStoreManager.clearAidParam();
	}

	public void clearCAPKParam() throws DeviceException {
		checkInit();
		mEmvStoreManager.clearCAPKParam();
	}

	public void close() throws DeviceException {
		
		checkInit();
		Log.i(POSTerminalImpl.TAG, "unregisterNfcFilter 111");
		mEmvnfcManager.unregisterNfcFilter();
		// mNfcAdapter is set only by open, so stopDetect runs only after a successful open;
		// clearing it below lets open run again.
		if (mNfcAdapter != null) {
			mEmvnfcManager.stopDetect();
		}
		// Drops a pending timeout so a closed device does not report a late result.
		mHandler.removeMessages(THREAD_IS_OVER);
		mNfcAdapter = null;
	}

	public List<byte[]> getAIDParam() throws DeviceException {
		checkInit();

		List<byte[]> aidParam = new ArrayList<byte[]>();
		// Stored as a JSON array of strings, and each string becomes bytes in the platform default
		// charset. Returns null when nothing is stored, and an empty list when the array is empty
		// or fails to parse.
		String data = mEmvStoreManager.getAidParam();
		if (data != null) {
			try {
				JSONArray array = new JSONArray(data);
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						aidParam.add(array.getString(i).getBytes());
					}
					return aidParam;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return aidParam;
		}
		return null;
	}

	public List<byte[]> getCAPKParam() throws DeviceException {
		checkInit();

		List<byte[]> capkParam = new ArrayList<byte[]>();
		// Same storage and null/empty rules as getAIDParam.
		String capkp = mEmvStoreManager.getCAPKParam();
		if (capkp != null) {
			try {
				JSONArray array = new JSONArray(capkp);
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						capkParam.add(array.getString(i).getBytes());
					}
					return capkParam;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return capkParam;
		}
		return null;
	}

	public HashMap getEMVData(int locationIndex) throws DeviceException {
		// Slots run from 0 to 64 inclusive; any other index throws code -7.
		if (locationIndex > 64||locationIndex<0) {
			throw new DeviceException(-7);
		}

		Ped demo = WeiposImpl.as().openPed();
		HashMap data = new HashMap();
		String valuesKey = demo.getStringValue("emvkey" + locationIndex);
		String values = demo.getStringValue("emvdata" + locationIndex);
		if (valuesKey != null) {
			try {
				// Keys and values are parallel arrays matched by position, as written by
				// setEMVData. A parse error or a values array shorter than the keys ends the loop
				// and returns the entries built so far.
				JSONArray keys = new JSONArray(valuesKey);
				JSONArray datas = new JSONArray(values);
				if (keys != null && keys.length() > 0) {
					for (int i = 0; i < keys.length(); i++) {
						data.put(keys.get(i), datas.get(i));
					}
					return data;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
		}

		// Returns null when the slot has no stored keys.
		return null;
	}

	public byte[] getTLV(int key) throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "getTLV tag:"+key);
		if(key < 0) {
			throw new DeviceException(-7);
		}
		return mEmvStoreManager.getTLVParam(key);

	}

	public byte[] getTLVList(List<Integer> list) throws DeviceException {
		if(list == null){
			throw new DeviceException(-7);
		}
		byte[] returnByte = null;
		int length = 0;
		byte[] mTLV = null;
		// Works in two passes. The first sums the lengths of tags that have values, and the second
		// copies each value right after the previous one, so values of 3 and 5 bytes give an
		// 8-byte array with the second at offset 3. Tags without a value add nothing, and an empty
		// list returns null.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				mTLV = mEmvStoreManager.getTLVParam(list.get(i));
				Log.i(POSTerminalImpl.TAG, "getTLVList mTLV:"+mTLV+"   tags.get(i):"+String.valueOf(list.get(i)));
				if (mTLV != null) {
					length += mTLV.length;
				}

			}
			returnByte = new byte[length];
			int position = 0;
			for (int i = 0; i < list.size(); i++) {
				mTLV = mEmvStoreManager.getTLVParam(list.get(i));
				if (mTLV != null) {
					position += mTLV.length;
					System.arraycopy(mTLV, 0, returnByte, position - mTLV.length, mTLV.length);
				}

			}
		}

		return returnByte;

	}

	public EMVTermConfig getTermConfig() throws DeviceException {
		checkInit();
		return  (EMVTermConfig) mEmvStoreManager.readTermConfig();
	}

	public void open() throws DeviceException {
		
		Log.i(POSTerminalImpl.TAG, "EMVDeviceImpl open start");
		// A held adapter means open was already called without close, which throws code -1.
		if (mNfcAdapter != null) {
			throw new DeviceException(-1);
		}

		mNfcAdapter = mEmvnfcManager.initNfc();
    	// Discards any timeout left from an earlier read.
    	mHandler.removeMessages(THREAD_IS_OVER);
		Log.i(POSTerminalImpl.TAG, "EMVDeviceImpl open over");
	}
	

	public void process(EMVTransData transData, EMVTransListener listener) throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "process !!");
		checkInit();

		if (transData == null || listener == null) {
			throw new DeviceException(-7);
		}
		// The data reaches the manager before process starts, so it is there when processing
		// begins.
		mTransData = transData;
		mEmvnfcManager.setEmvDATA(mTransData);
		mEmvnfcManager.process(listener);
	}

	public Balance queryECBalance(int channelType) throws DeviceException {
		
        checkInit();

		if( channelType < 0) {
			throw new DeviceException(-7);
		}
		
		// The balance string must parse as a long, and the currency is fixed to CNY; a null
		// balance returns null instead of a Balance.
		money = mEmvnfcManager.getBalance();
		
		if(money == null)
			return null;

		Balance mBalance = new Balance();
		mBalance.setFirstCurrencyCode("CNY");
		mBalance.setFirstCurrencyBalance(Long.parseLong(money));
		
		return mBalance;
	}

	public List<EMVCardLog> queryLogRecord(int locationIndex)
			throws DeviceException {
		// Always throws code -2.
		throw new DeviceException(-2);
	}

	public void readCard(int timeout, boolean contactless, boolean contact,
			OperationListener listener) throws DeviceException {
		checkInit();
		if(timeout < -1 || listener == null)
			throw new DeviceException(-7);
		
		// The listener is stored before the timeout is scheduled so the handler thread can report
		// to it.
		mOperationListener = listener;
		// -1 selects a 60-second default, and values below -1 were rejected above. The timeout is
		// therefore zero or more and the message is always scheduled; zero delivers it right away.
		if (timeout == -1) {
			timeout = 60*1000;
		}
		if(timeout > -1)
		  mHandler.sendEmptyMessageDelayed(THREAD_IS_OVER, timeout);
		readCard = true;
		mEmvnfcManager.registerNfcFilter(mOperationListener);
		
	}

	public void setAIDParam(byte[] aid) throws DeviceException {
		
		checkInit();
		if (aid == null) {
			throw new DeviceException(-7);
		}
	}

	public void setCAPKParam(byte[] key) throws DeviceException {
		
		checkInit();
		if (key == null) {
			throw new DeviceException(-7);
		}
	}

	public void setEMVData(int locationIndex, HashMap data)
			throws DeviceException {
		if (locationIndex > 64||locationIndex<0) {
			throw new DeviceException(-7);
		}

		Ped demo = WeiposImpl.as().openPed();
		// Keys and values are cast to String, so a non-String value throws ClassCastException.
		// Both lists grow in the same loop, so their positions match as getEMVData expects.
		Iterator<String> iterator = data.keySet().iterator();
		List<String> KList = new ArrayList<String>();
		List<String> dataList = new ArrayList<String>();
		String key;
		String values;
		while (iterator.hasNext()) {
			key = iterator.next();
			values = (String) data.get(key);
			KList.add(key);
			dataList.add(values);
		}
		JSONArray jsonKeys = new JSONArray(KList);
		JSONArray jsonValues = new JSONArray(dataList);

		// Each slot is two Ped string values, named "emvkey" and "emvdata" plus the index, each
		// holding a JSON array.
		demo.setStringValue("emvkey" + locationIndex, jsonKeys.toString());
		demo.setStringValue("emvdata" + locationIndex, jsonValues.toString());
	}

	public void setTLV(int tag, byte[] value) throws DeviceException {
	
		checkInit();
		if(tag < 0 || value == null) {
			throw new DeviceException(-7);
		}
		mEmvStoreManager.setTLVParam(tag, value);
	}

	public void setTermConfig(EMVTermConfig config) throws DeviceException {
		
		checkInit();
		Log.i(POSTerminalImpl.TAG, "setTermConfig @@");
		if(config == null) {
			throw new DeviceException(-7);
		}

		mEmvStoreManager.setTermConfig(config);
	}
	public void stopReadCard() throws DeviceException {
		checkInit();
                
         // Reports result code 2 synchronously on the caller's thread before the listener is
         // cleared. It then removes the pending timeout and unregisters the NFC filter.
         if(mOperationListener != null) {
             EMVCardReaderResult mCardReaderResult = new EMVCardReaderResult () {

                 @Override
                 public int getChannelType() {
                     return 0;
                 }

                 @Override
                 public int getResultCode() {
                     return 2;
                 }
                     
             };
             mOperationListener.handleResult(mCardReaderResult);
         }
         mOperationListener = null;
         mListener = null;
		 readCard = false;
		 mHandler.removeMessages(THREAD_IS_OVER);
		 Log.i(POSTerminalImpl.TAG, "unregisterNfcFilter 444");
 		 mEmvnfcManager.unregisterNfcFilter();
	 }

}
