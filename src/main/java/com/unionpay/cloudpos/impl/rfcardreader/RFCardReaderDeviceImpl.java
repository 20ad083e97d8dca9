/*
 * Adapts the contactless card reader API to Android NFC. open turns on foreground dispatch for the
 * current activity, and listenForCardPresent or waitForCardPresent register a broadcast receiver
 * for tag intents. The receiver fills one of two reused card objects (IsoDep-based or Mifare). It
 * then hands the card to the listener through returnOperate, or stores it in mCard for the polling
 * wait. A background HandlerThread delivers the listener timeout, and threadStatus allows one
 * pending listen at a time until a card, the timeout or close ends it. Unsupported operations
 * throw DeviceException(-2).
 */
package com.unionpay.cloudpos.impl.rfcardreader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.OperationListener;
import com.unionpay.cloudpos.card.Card;
import com.unionpay.cloudpos.impl.POSTerminalImpl;
import com.unionpay.cloudpos.impl.PermissionUtils;
import com.unionpay.cloudpos.impl.card.CPUCardImpl;
import cn.zenvavan.util.data.HEX;
import com.unionpay.cloudpos.impl.card.MifareCardImpl;
import com.unionpay.cloudpos.impl.card.NFCManager;
import com.unionpay.cloudpos.rfcardreader.RFCardReaderDevice;
import com.unionpay.cloudpos.rfcardreader.RFCardReaderOperationResult;

import java.io.IOException;

public class RFCardReaderDeviceImpl implements RFCardReaderDevice {
	
	/**
	 * Guards unregisterReceiver so the receiver is unregistered at most once per registration,
	 * since Android throws for a receiver that is not registered.
	 */
	private boolean isRegister = false; 

	/**
	 * Set by the receiver only when no listener is installed; waitForCardPresent polls it.
	 */
	private Card mCard = null;
	
	private OperationListener mListener;
	
    private NfcAdapter mNfcAdapter;  

    private NFCManager mNFCManager;
    
    private IsoDep isoDep;
    
    /**
     * Both card objects are reused across reads; each tag detection overwrites their fields rather
     * than creating new cards.
     */
    CPUCardImpl mCPUCardImpl = new CPUCardImpl();
    MifareCardImpl mMifareCardImpl = new MifareCardImpl();
    
    MyHandlerThread handlerThread;
    Handler mHandler;
    
    private final int THREAD_IS_OVER = 0;
    private final int THREAD_IS_RUN = 1;
    
    /**
     * THREAD_IS_RUN from listenForCardPresent until a card, the timeout or close; while set,
     * another listen or wait throws -3.
     */
    private int threadStatus = THREAD_IS_OVER;
    
    private long mTimeout;
    
    /**
     * Static, so every instance shares these and each initNfc overwrites them.
     */
    private static PendingIntent mPendingIntent ;  
    private static IntentFilter[] mFilters;  
    private static String[][] mTechLists;
    
    /**
     * Handler is bound to the new thread's looper with MyHandlerThread as callback, so delayed
     * timeout messages run handleMessage on that thread, not the caller's.
     */
    public RFCardReaderDeviceImpl() {
    	handlerThread=new MyHandlerThread("RFCARDmyHanler");//创建一个继承于HandlerThread的实例对象 
        handlerThread.start();//启动这个HandlerThread实例                      
        mHandler=new Handler(handlerThread.getLooper(), handlerThread);  	
	}
    
    private class MyHandlerThread extends HandlerThread implements Handler.Callback{
		public MyHandlerThread(String name) {
			super(name);
		}
		/**
		 * Every message is treated as a timeout; only what=0 is ever sent (by
		 * listenForCardPresent), and returnOperate and close remove it, so a card or close
		 * prevents this from firing.
		 */
		@Override
		public boolean handleMessage(Message message) {//超时后通知监听者
			
			RFCardReaderOperationResult o = new RFCardReaderOperationResult() {
	        	
				@Override
				public Card getCard() {
					return null;
				}
				
				@Override
				public int getResultCode() {
					return -4;	
				}
			};
			// Listener is notified with code -4 before the receiver is unregistered and the status
			// reset.
			mListener.handleResult(o);
			
			unregisterNfcFilter();
			threadStatus = THREAD_IS_OVER;
			return true;
			
		}

    }
    
    /**
     * Registered without a handler, so onReceive runs on the main thread.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {  
        public void onReceive(Context context, Intent intent) {  
        	
        	Log.i(POSTerminalImpl.TAG, "intent :"+intent);
    		Tag tag=intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);  
    		// The Mifare branch is tested first, so a tag matching both checks is handled as
    		// Mifare.
    		if (tag.hasTech(8)) {//mifare card
    			MifareClassic mfc = MifareClassic.get(tag);
    			mMifareCardImpl.mfc = mfc;
    			mMifareCardImpl.status = 0;
    			mMifareCardImpl.protocol = 1;
    			byte[] id = tag.getId();
    			mMifareCardImpl.ID = id;
    			Log.e(POSTerminalImpl.TAG, "id:"+HEX.bytesToHex(id));
    			MifareClassic.get(tag);
    			// With a listener the card is delivered at once; with none (the waitForCardPresent
    			// path) it is stored for the polling loop.
    			if (mListener != null) {
    				returnOperate(mListener, mMifareCardImpl);
    			}else {
    				mCard = mMifareCardImpl;
    			}
    	        
    			
			}else if (tag.hasTech(3)) {//CPU card
				
				isoDep = IsoDep.get(tag); 
				// Transceive timeout of 2000 ms for later APDU exchanges through mCPUCardImpl.
				isoDep.setTimeout(2000);
				Log.i(POSTerminalImpl.TAG, "mNfcAdapter:"+mNfcAdapter);
				mCPUCardImpl.isoDep = isoDep;
				mCPUCardImpl.status = 0;
				mCPUCardImpl.protocol = 0;
				
				// If connect throws, the ID is not updated, yet the card is still delivered below.
				try {
					isoDep.connect();
					byte[] id = tag.getId();
					Log.e(POSTerminalImpl.TAG, "id:"+HEX.bytesToHex(id));
					mCPUCardImpl.ID = id;
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				if (mListener != null) {
					returnOperate(mListener, mCPUCardImpl);
				}else {
					mCard = mCPUCardImpl;
				}
			}
        }  
    };
    /**
     * True once the receiver has stored a card in mCard.
     */
    private boolean  getCardData () {
    	if (mCard != null) {
    		return true;
		}else {
			return false;
		}
    }

	/**
	 * Requires POSTerminalImpl.mContext to be an Activity because of the casts. If NFC is
	 * disabled, no dispatch is enabled but mNfcAdapter stays non-null, so the reader still counts
	 * as open.
	 */
	private void initNfc() {
		mNfcAdapter = NfcAdapter.getDefaultAdapter(POSTerminalImpl.mContext);
		if (mNfcAdapter.isEnabled()) {
	        mPendingIntent = PendingIntent.getActivity(POSTerminalImpl.mContext, 0,  
	                new Intent(POSTerminalImpl.mContext, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);  
	        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);  
	  
	        IntentFilter techFilter = new IntentFilter(  
	                NfcAdapter.ACTION_TECH_DISCOVERED);  
		    
	        IntentFilter tag = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);  
	  
	        try {  
	            ndef.addDataType("*/*");
	        } catch (IntentFilter.MalformedMimeTypeException e) {  
					throw new RuntimeException("fail", e);  
	        }  
	  
	        // Only the TAG_DISCOVERED filter is passed to foreground dispatch.
	        mFilters = new IntentFilter[] {tag}; 
	  
	        mTechLists = new String[][] { new String[] { MifareClassic.class.getName() } };  //仅使用mifare类型的卡
	        mNfcAdapter.enableForegroundDispatch((Activity) POSTerminalImpl.mContext, mPendingIntent, mFilters,  
	                mTechLists);
		}
	}
	
	/**
	 * Both cards get status 1 while listening, and the receiver resets the detected one to 0. A
	 * null listener selects the polling path in the receiver.
	 */
	private void initNfcFilter(OperationListener listener) {
		mCPUCardImpl.status = 1;
		mMifareCardImpl.status = 1;
		mListener = listener;
		IntentFilter ndef = new IntentFilter();  
    	ndef.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
    	ndef.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
    	ndef.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
    	isRegister = true;
    	POSTerminalImpl.mContext.registerReceiver(receiver, ndef);
    	Log.i(POSTerminalImpl.TAG, "initNfcFilter !!");
	}
	
	/**
	 * The pending timeout is removed first so handleMessage cannot also report -4. The listener
	 * then receives code 1 on the receiver's thread.
	 */
	private void returnOperate(OperationListener listener,final Card card) {
		mHandler.removeMessages(0);
		unregisterNfcFilter();
		threadStatus = THREAD_IS_OVER;
		listener.handleResult(new RFCardReaderOperationResult() {
			
			@Override
			public Card getCard() {
				try {
					Log.i(POSTerminalImpl.TAG, "card.getProtocol():"+card.getProtocol());
					return card;
				} catch (DeviceException e) {
					e.printStackTrace();
				}
				return card;
			}
			
			@Override
			public int getResultCode() {
				return 1;
			}
		});
	}

	
	/**
	 * Exceptions are logged and swallowed so callers can always continue tearing down.
	 */
	private void unregisterNfcFilter() {
		Log.i(POSTerminalImpl.TAG, "unregisterNfcFilter !!");
		try {
			if (isRegister) {
				POSTerminalImpl.mContext.unregisterReceiver(receiver);
				isRegister = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(POSTerminalImpl.TAG, "unregisterNfcFilter over!!");
	}
	
	@Override
	public void cancelRequest() throws DeviceException {
		
		throw new DeviceException(-2);
		

	}

	@Override
	public void close() throws DeviceException {

		Log.i(POSTerminalImpl.TAG, "close RFCardReaderDeviceImpl  threadStatus:"+threadStatus);
		// close requires a prior open; calling it twice throws -1 the second time.
		if (mNfcAdapter == null) {
			throw new DeviceException(-1);
		}
		// A pending listen is cancelled: the timeout is removed and the listener receives code 2
		// before teardown.
		if (threadStatus ==  THREAD_IS_RUN) {
			mHandler.removeMessages(0);
			threadStatus = THREAD_IS_OVER;
			RFCardReaderOperationResult o = new RFCardReaderOperationResult() {
	        	
				@Override
				public Card getCard() {
					return null;
				}
				
				@Override
				public int getResultCode() {
					return 2;	
				}
			};
			mListener.handleResult(o);
		}
		unregisterNfcFilter();
		// disable foreground dispatch  
		if (mNfcAdapter != null) {
			mNfcAdapter.disableForegroundDispatch((Activity) POSTerminalImpl.mContext);
		}
		// Card objects are marked closed; open sets openstatus back to 0.
		mCPUCardImpl.openstatus = -1;
		mMifareCardImpl.openstatus = -1;
		mCPUCardImpl.connect = false;
		mMifareCardImpl.connect = false;
		// Cleared so later calls throw -1 until the reader is opened again.
		mNfcAdapter = null;
		

		Log.i(POSTerminalImpl.TAG, "close RFCardReaderDeviceImpl over");

	}

	@Override
	public int getMode() throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "getMode");
		throw new DeviceException(-2);
	}

	@Override
	public int getSpeed() throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "getSpeed");
		throw new DeviceException(-2);
	}

	@Override
	public void listenForCardAbsent(OperationListener listener, int timeout)
			throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "listenForCardAbsent");
		throw new DeviceException(-2);

	}

	@Override
	public void listenForCardPresent(OperationListener listener, int timeout)
			throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "listenForCardPresent timeout:"+timeout+" listener:"+listener);
		if (mNfcAdapter == null) {
			throw new DeviceException(-1);
		}
		// A timeout of -1 means wait forever, and values below -1 are rejected. Zero schedules an
		// immediate timeout message.
		if (listener == null || timeout < -1) {
			throw new DeviceException(-7);
		}
		if (threadStatus == THREAD_IS_RUN) {
			throw new DeviceException(-3);
		}
		threadStatus = THREAD_IS_RUN;
		Log.i(POSTerminalImpl.TAG, "threadStatus THREAD_IS_RUN");
		initNfcFilter(listener);
		if (timeout > -1) {
			// Delay is in milliseconds; for example, 5000 reports -4 after five seconds unless
			// returnOperate removes the message first.
			mHandler.sendEmptyMessageDelayed(0, timeout);
		}
	}

	@Override
	public void open() throws DeviceException {
		PermissionUtils.checkPermission(POSTerminalImpl.mContext, "android.permission.CLOUDPOS_CONTACTLESS_CARD");
		Log.i(POSTerminalImpl.TAG, "open RFCardReaderDeviceImpl");
		// Unlike open(int, int), this does not reject a reader that is already open.
		mCPUCardImpl.openstatus = 0;
		mMifareCardImpl.openstatus = 0;
		initNfc();
		Log.i(POSTerminalImpl.TAG, "open RFCardReaderDeviceImpl over");

	}

	@Override
	public void open(int logicaID, int mode) throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "open  logicaID:"+logicaID+"   mode:"+mode);
		PermissionUtils.checkPermission(POSTerminalImpl.mContext, "android.permission.CLOUDPOS_CONTACTLESS_CARD");
		// A non-null adapter means already open, so a second open throws -1.
		if (mNfcAdapter != null) {
			throw new DeviceException(-1);
		}
		if (logicaID < 0 || mode < 0) {
			throw new DeviceException(-7);
		}
		initNfc();
	}

	@Override
	public void setSpeed(int speed) throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "setSpeed");
		throw new DeviceException(-2);
	}



	@Override
	public RFCardReaderOperationResult waitForCardAbsent(int timeout)
			throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "waitForCardAbsent timeout:"+timeout);
		throw new DeviceException(-2);
	}

	private long startTime;
	private long currentTime;
	@Override
	public RFCardReaderOperationResult waitForCardPresent(int timeout)
			throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "waitForCardPresent timeout:"+timeout);
		
		if (mNfcAdapter == null) {
				throw new DeviceException(-1);
		}
		if (timeout < -1) {
			throw new DeviceException(-7);
		}
		if (threadStatus == THREAD_IS_RUN) {
			throw new DeviceException(-3);
		}
		// Clears any earlier card so only one detected during this call counts.
		mCard = null;
		initNfcFilter(null);
		
		RFCardReaderOperationResult result = null;
		startTime = System.currentTimeMillis();
		currentTime = System.currentTimeMillis();
		// Polls every 100 ms on the caller's thread; the elapsed==0 test guarantees at least one
		// check even for timeout 0. With timeout 300, checks happen at roughly 0, 100, 200 and 300
		// ms, then the loop exits, and -1 loops until a card appears. The receiver runs on the
		// main thread, so the card can arrive only if this is called off the main thread.
		while ((currentTime - startTime == 0) || (currentTime - startTime < timeout || timeout == -1)) {
			if (getCardData()) {
				break;
			}
			currentTime = System.currentTimeMillis();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log.i(POSTerminalImpl.TAG, "mCard:"+mCard);
		// A found card yields result code 1; otherwise the result is code -4 with no card.
		if(mCard != null){
			result = new RFCardReaderOperationResult() {
				@Override
				public Card getCard() {
					try {
						Log.i(POSTerminalImpl.TAG, "card.getProtocol():"+mCard.getCardStatus());
						return mCard;
					} catch (DeviceException e) {
						e.printStackTrace();
					}
					return mCard;
				}
				
				@Override
				public int getResultCode() {
					return 1;
				}
			};
			Log.i(POSTerminalImpl.TAG, "result:"+result);
		}else {
			result = new RFCardReaderOperationResult() {
				@Override
				public Card getCard() {
					return null;
				}
				
				@Override
				public int getResultCode() {
					return -4;
				}
			};
			Log.i(POSTerminalImpl.TAG, "result:"+result);
		}
		return result;
	}




}
