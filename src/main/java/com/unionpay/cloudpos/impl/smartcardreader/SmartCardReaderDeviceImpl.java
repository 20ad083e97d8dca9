/*
 * Runs a smart card reader on the Android NFC stack. `open` sets up NFC foreground dispatch and
 * starts PICC detection. `listenForCardPresent` and `waitForCardPresent` register a broadcast
 * receiver that fills a shared MIFARE or CPU card object when a tag arrives. The listener path
 * hands the card to the listener, or reports a timeout from the handler thread. The blocking path
 * polls `mCard` until it is set. `threadStatus` blocks a second pending listen, and `getCardInfo`
 * reads bank card data from the last ISO-DEP tag into a string map.
 */
package com.unionpay.cloudpos.impl.smartcardreader;

import static com.unionpay.cloudpos.impl.POSTerminalImpl.TAG;
import static com.unionpay.cloudpos.impl.POSTerminalImpl.mContext;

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

import cn.zenvavan.nfc.cpu.AdpuDevIsoDep;
import cn.zenvavan.nfc.cpu.UnionPayCard;
import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pos.sdk.PiccManager;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;
import cn.zenvavan.wall.local.ShareDataLocal;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.OperationListener;
import com.unionpay.cloudpos.card.ATR;
import com.unionpay.cloudpos.card.Card;
import com.unionpay.cloudpos.impl.PermissionUtils;
import com.unionpay.cloudpos.impl.card.CPUCardImpl;
import cn.zenvavan.util.data.HEX;
import com.unionpay.cloudpos.impl.card.MifareCardImpl;
import com.unionpay.cloudpos.smartcardreader.SmartCardReaderDevice;
import com.unionpay.cloudpos.smartcardreader.SmartCardReaderOperationResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SmartCardReaderDeviceImpl implements SmartCardReaderDevice
{
	/**
	 * One MIFARE card object is reused for every detection, and the receiver overwrites its fields
	 * each time.
	 */
	MifareCardImpl mMifareCardImpl = new MifareCardImpl();
	private static IntentFilter[] mFilters;

	/**
	 * One CPU card object is reused in the same way for ISO-DEP tags.
	 */
	CPUCardImpl mCPUCardImpl = new CPUCardImpl();

	/**
	 * Holds the handle of the most recent ISO-DEP tag for `getCardInfo`; it stays null until such
	 * a tag is seen.
	 */
	private IsoDep isoDep;

	private long startTime, currentTime, mTimeout;

	/**
	 * Non-null means the reader is open; `isOpen`, `open` and `close` all test it.
	 */
	private NfcAdapter mNfcAdapter;

	/**
	 * Set to the caller's listener for `listenForCardPresent` and to null for
	 * `waitForCardPresent`, which tells the receiver how to deliver the card.
	 */
	private OperationListener mListener;

	private static PendingIntent mPendingIntent;

	private static String[][] mTechLists;

	/**
	 * The receiver stores a card here when no listener is set, and the polling loop in
	 * `waitForCardPresent` reads it.
	 */
	private Card mCard = null;

	/**
	 * Tracks whether the receiver is registered, so it is registered at most once and unregistered
	 * only after a registration.
	 */
	private boolean register = false;

	private final int THREAD_IS_OVER = 0;

	private final int THREAD_IS_RUN = 1;

	/**
	 * `THREAD_IS_RUN` while a listener-based listen is pending; the card result, the timeout and
	 * `close` each set it back.
	 */
	private int threadStatus = THREAD_IS_OVER;

	MySmartHandlerThread handlerThread;

	Handler mHandler;

	private PiccManager mPiccManager;

	public SmartCardReaderDeviceImpl()
	{
		// Start handlerThread Listener
		handlerThread = new MySmartHandlerThread("SMARTCARDmyHanler");
		handlerThread.start();
		// The handler's callback is `handlerThread`, so the delayed timeout message 0 is handled
		// by `handleMessage` on that thread, not on the caller's.
		mHandler = new Handler(handlerThread.getLooper(), handlerThread);
		mPiccManager = WeiposImpl.as().openPiccManager();
	}

	/**
	 * Known codes are 1 for a card found, 2 for a close while a listen was pending, and -4 for a
	 * timeout or no card.
	 */
	private SmartCardReaderOperationResult constructOperationResult(final int code, final Card card)
	{
		return new SmartCardReaderOperationResult()
		{

			@Override
			public int getResultCode()
			{
				return code;
			}

			@Override
			public Card getCard()
			{
				return card;
			}
		};
	}

	// Keeps only the last four characters of card data for logging
	private static String mask(String value)
	{
		if (value == null)
			return null;
		// Examples: "1234567890" becomes "****7890", "12" becomes "****" and null stays null.
		if (value.length() <= 4)
			return "****";
		return "****" + value.substring(value.length() - 4);
	}

	private void initNfc()
	{
		Log.i(TAG, "initNfc !!");
		mNfcAdapter = NfcAdapter.getDefaultAdapter(mContext);
		boolean isOpen = mNfcAdapter.isEnabled();

		// Foreground dispatch is set up only when the adapter is enabled, but PICC detection
		// starts either way. The cast requires `mContext` to be an `Activity`.
		if (isOpen)
		{
			mPendingIntent = PendingIntent.getActivity(mContext, 0,
					new Intent(mContext, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
			IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
			IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
			IntentFilter tag = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);

			try
			{
				ndef.addDataType("*/*");
			} catch (IntentFilter.MalformedMimeTypeException e)
			{
				throw new RuntimeException("fail", e);
			}
			// Foreground dispatch gets only the tag-discovered filter and a tech list holding
			// MIFARE Classic.
			mFilters = new IntentFilter[] { tag };
			mTechLists = new String[][] { new String[] { MifareClassic.class.getName() } };

			mNfcAdapter.enableForegroundDispatch((Activity) mContext, mPendingIntent, mFilters, mTechLists);
		}
		mPiccManager.startDetect();
		Log.i(TAG, "initNfc SmartCardReaderDeviceImpl over");
	}

	private void initNfcFilter(OperationListener listener)
	{
		// Status 1 marks both cards as waiting; the receiver sets it to 0 (or -1 for CPU) when a
		// tag arrives.
		mCPUCardImpl.status = 1;
		mMifareCardImpl.status = 1;
		mListener = listener;

		IntentFilter tech = new IntentFilter();
		tech.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
		tech.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
		tech.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
		 

		if (!register)
		{
			mContext.registerReceiver(receiver, tech);
		}
		register = true;
		Log.i(TAG, "initNfcFilter !!");
	}

	/**
	 * Removing message 0 first keeps the timeout from firing after a card has already been
	 * delivered; the listener gets code 1 only after cleanup.
	 */
	private void returnOperate(OperationListener listener, Card card)
	{
		mHandler.removeMessages(0);
		unregisterNfcFilter();
		threadStatus = THREAD_IS_OVER;
		listener.handleResult(constructOperationResult(1, card));

	}

	private void unregisterNfcFilter()
	{
		Log.i(TAG, "unregisterNfcFilter!!");
		// `register` is cleared before unregistering, so a second call does nothing.
		if (register)
		{
			register = false;
			if (mNfcAdapter != null)
				try
				{
					mContext.unregisterReceiver(receiver);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
		}
		Log.i(TAG, "unregisterNfcFilter over!!");
	}

	/**
	 * Tech 8 is checked before tech 3, so a tag that reports both is delivered as a MIFARE card.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.i(TAG, "intent :" + intent);
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			tag.getId();

			// tech 8: MIFARE Classic
			if (tag.hasTech(8))
			{

				MifareClassic mfc = MifareClassic.get(tag);
				mMifareCardImpl.mfc = mfc;
				mMifareCardImpl.status = 0;
				// Protocol is 1 for MIFARE and 0 for CPU cards.
				mMifareCardImpl.protocol = 1;

				byte[] ID = tag.getId();

				mMifareCardImpl.ID = ID;
				Log.e(TAG, "micard id:" + HEX.bytesToHex(ID));
				MifareClassic.get(tag);
				if (mListener != null)
				{
					returnOperate(mListener, mMifareCardImpl);
				} else
				{
					mCard = mMifareCardImpl;
				}
			} else if (tag.hasTech(3)) // tech 3: ISO-DEP
			{
				isoDep = IsoDep.get(tag);
				// Each transceive on this tag waits up to 4000 ms.
				isoDep.setTimeout(4000);

				if (mNfcAdapter == null)
				{
					// -1 marks a tag that arrived after the reader was closed.
					mCPUCardImpl.status = -1;
				} else
				{
					mCPUCardImpl.status = 0;
				}
				mCPUCardImpl.protocol = 0;
				try
				{
					isoDep.connect();
					byte[] ID = tag.getId();
					byte[] data = tag.getId();

					ATR atr = new ATR(data, null);
					mCPUCardImpl.atrData = atr;
					Log.e(TAG, "cpucard id:" + HEX.bytesToHex(ID));
					mCPUCardImpl.ID = ID;
				} catch (IOException e)
				{
					e.printStackTrace();
				}

				if (mListener != null)
					returnOperate(mListener, mCPUCardImpl);
				else
					mCard = mCPUCardImpl;
			}
		}
	};

	/**
	 * Always throws code -2, the same code that `listenForCardAbsent` and `waitForCardAbsent`
	 * throw.
	 */
	@Override
	public void cancelRequest() throws DeviceException
	{
		throw new DeviceException(-2);
	}

	@Override
	public void close() throws DeviceException
	{
		Log.i(TAG, "close SmartCardReaderDeviceImpl");
		// Does nothing unless open. A pending listen is first told code 2 with no card, then
		// detection stops, both cards are marked closed and disconnected, and clearing
		// `mNfcAdapter` lets `open` run again.
		if (mNfcAdapter != null)
		{
			if (threadStatus == THREAD_IS_RUN)
			{
				threadStatus = THREAD_IS_OVER;
				SmartCardReaderOperationResult result = constructOperationResult(2, null);
				mListener.handleResult(result);
			}

			unregisterNfcFilter();
		
			if (mNfcAdapter != null)
			{
				mPiccManager.stopDetect();
			}

			mHandler.removeMessages(0);
			mCPUCardImpl.openstatus = -1;
			mMifareCardImpl.openstatus = -1;
			mCPUCardImpl.connect = false;
			mMifareCardImpl.connect = false;
			mNfcAdapter = null;
			Log.i(TAG, "close SmartCardReaderDeviceImpl over");
		}
	}

	/**
	 * Works on a clone and replaces '=' with 'D' in track 2, track 3 and pan; for example "123=45"
	 * becomes "123D45".
	 */
	public CardInfo encrypt12(CardInfo info)
	{
		CardInfo c = info.clone();
		if (c.magneticCardData2 != null)
		{
			String magneticCardData2 = c.magneticCardData2;
			magneticCardData2 = magneticCardData2.replace('=', 'D');
			c.magneticCardData2 = magneticCardData2;
		}

		if (c.magneticCardData3 != null)
		{
			String magneticCardData2 = c.magneticCardData3;
			magneticCardData2 = magneticCardData2.replace('=', 'D');
			c.magneticCardData3 = magneticCardData2;
		}
		if (c.pan != null)
		{

			String pan = c.pan;
			pan = pan.replace('=', 'D');
			c.pan = pan;
			Log.i(TAG, "c.pan:" + mask(pan));
		}
		return c;
	}

	/**
	 * Returns an empty map before any ISO-DEP tag, null when both reads fail or `setIcCardData`
	 * throws, else the filled map.
	 */
	@Override
	public Map<String, String> getCardInfo(String cardType, String amount, String date)
	{
		Map<String, String> map = null;
		map = new HashMap<String, String>();

		Log.i(TAG, "pbocTrans :" + cardType + "   na:" + isoDep);
		if (isoDep != null)
		{
			AdpuDevIsoDep iso = new AdpuDevIsoDep(isoDep);
			String abc = null;
			byte[] id = isoDep.getTag().getId();
			// A UID of 10 or more bytes is typed "ICC" and tries PBOC before qPBOC; shorter ones,
			// such as a 4-byte UID, are "PICC" and try qPBOC first.
			if (id != null && id.length >= 10)
			{
				map.put("type", "ICC");
				try
				{
					abc = UnionPayCard.readBankCardInfo_PBOC(iso, cardType, amount, date);
				} catch (Exception e)
				{

					e.printStackTrace();
					try
					{
						abc = UnionPayCard.readBankCardInfo_qPBOC(iso, cardType, amount, date);
					} catch (Exception e1)
					{

						e1.printStackTrace();
						abc = null;
					}
				}
			} else
			{
				map.put("type", "PICC");
				try
				{
					abc = UnionPayCard.readBankCardInfo_qPBOC(iso, cardType, amount, date);
				} catch (Exception e)
				{

					e.printStackTrace();
					try
					{
						abc = UnionPayCard.readBankCardInfo_PBOC(iso, cardType, amount, date);
					} catch (Exception e1)
					{

						e1.printStackTrace();
						abc = null;
					}
				}
			}
			Log.i(TAG, "pbocTrans :" + mask(abc));

			CardInfo card = new CardInfo();
			if (abc != null)
			{
				try {
					card.setIcCardData(abc);
				} catch (PayException e) {
					return null;
				}
				card = encrypt12(card);
				// After `encrypt12` no '=' is left, so the cut falls at the first 'D'; for example
				// "6212345678D2512" gives "6212345678".
				int i = card.pan.indexOf('=');
				if (i < 0)
					i = card.pan.indexOf('D');
				if (i >= 0)

					card.pan = card.pan.substring(0, i);
				map.put("icCardData", card.icCardData);
				map.put("cardNo", card.pan);
				map.put("cardSerialNumber", card.cardSerialNumber);

				map.put("magneticCardData2", card.magneticCardData2);
				map.put("magneticCardData3", card.magneticCardData3);
				map.put("tsi", card.tsi);
				map.put("aid", card.aid);
				Log.i(TAG, "icCardData:" + mask(card.icCardData) + "   pan:" + mask(card.pan));
				return map;
			} else
				return null;

		} else
		{
			return map;
		}
	}

	@Override
	public String getPublicKey(String index)
	{
		ShareDataLocal sdl = ShareDataLocal.getInstance(mContext);
		// Index "3" reads key "Key3", the same key that `savePublicKey("3", ...)` writes; it
		// returns null if nothing was stored.
		String key = "Key" + index;
		String value = sdl.getStringValue(key, null);
		return value;
	}

	@Override
	public String getPublicParam()
	{
		ShareDataLocal sdl = ShareDataLocal.getInstance(mContext);
		String key = "Param";
		String value = sdl.getStringValue(key, null);
		return value;
	}

	public boolean isOpen() throws DeviceException
	{
		return (mNfcAdapter != null) ? true : false;
	}

	@Override
	public void listenForCardAbsent(OperationListener listener, int timeout) throws DeviceException
	{
		throw new DeviceException(-2);

	}

	@Override
	public void listenForCardPresent(OperationListener listener, int timeout) throws DeviceException
	{
		Log.i(TAG, "listenForCardPresent timeout:" + timeout + " listener:" + listener);
		// A null listener or a timeout below -1 gives -7, and a listen already pending gives -3.
		if (listener == null || timeout < -1)
			throw new DeviceException(-7);
		if (threadStatus == THREAD_IS_RUN)
		{
			throw new DeviceException(-3);
		}
		threadStatus = THREAD_IS_RUN;
		Log.i(TAG, "threadStatus THREAD_IS_RUN");
		 
		
		initNfcFilter(listener);

		// -1 means no timeout. Any other value posts message 0 after that many milliseconds, which
		// reports -4; a value of 0 times out at once.
		if (timeout > -1)
			mHandler.sendEmptyMessageDelayed(0, timeout);
		Log.i(TAG, "listenForCardPresent over");
	}

	@Override
	public void open() throws DeviceException
	{
		Log.i(TAG, "open SmartCardReaderDeviceImpl");
		// Throws -1 if already open; resetting `openstatus` to 0 and clearing old timeout messages
		// readies both cards for a new session.
		PermissionUtils.checkPermission(mContext, "android.permission.CLOUDPOS_SMARTCARD");

		if (mNfcAdapter != null)
			throw new DeviceException(-1);

		mCPUCardImpl.openstatus = 0;
		mMifareCardImpl.openstatus = 0;

		initNfc();

		mHandler.removeMessages(0);
	}

	@Override
	public void open(int logicalDeviceId) throws DeviceException
	{
		Log.i(TAG, "open logicalID:" + logicalDeviceId);
		PermissionUtils.checkPermission(mContext, "android.permission.CLOUDPOS_SMARTCARD");

		// Negative ids give -7.
		if (logicalDeviceId < 0)
			throw new DeviceException(-7);

		initNfc();
	}

	@Override
	public void savePublicKey(String index, String value)
	{
		ShareDataLocal sdl = ShareDataLocal.getInstance(mContext);

		String key = "Key" + index;
		sdl.setStringValue(key, value);

	}

	@Override
	public void savePublicParam(String value)
	{
		ShareDataLocal sdl = ShareDataLocal.getInstance(mContext);

		String key = "Param";
		sdl.setStringValue(key, value);
	}

	@Override
	public SmartCardReaderOperationResult waitForCardAbsent(int timeout) throws DeviceException
	{
		throw new DeviceException(-2);
	}

	@Override
	public SmartCardReaderOperationResult waitForCardPresent(int timeout) throws DeviceException
	{
		Log.i(TAG, "waitForCardPresent timeout:" + timeout);

		if (timeout < -1)
			throw new DeviceException(-7);

		if (threadStatus == THREAD_IS_RUN)
		{
			throw new DeviceException(-3);
		}

		 

		mCard = null;
		initNfcFilter(null);
		startTime = System.currentTimeMillis();
		currentTime = System.currentTimeMillis();
		// Elapsed time is read before each sleep, so with no card a 250 ms timeout returns after
		// about 400 ms. A timeout of 0 still loops until the clock moves.
		while ((currentTime - startTime) == 0 || (currentTime - startTime) < timeout || timeout == -1)
		{
			if (mCard != null)
			{
				break;
			}
			currentTime = System.currentTimeMillis();
			try
			{
				Thread.sleep(100);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		 

		Log.i(TAG, "mCard:" + mCard);
		// Returns code 1 with the card, or -4 with null when none arrived.
		if (mCard != null)
		{
			return constructOperationResult(1, mCard);
		} else
		{
			return constructOperationResult(-4, null);
		}
	}

	/**
	 * Serves as both the looper thread and the handler callback; the only message sent to it is
	 * the timeout message 0.
	 */
	private class MySmartHandlerThread extends HandlerThread implements Handler.Callback
	{

		public MySmartHandlerThread(String name)
		{
			super(name);
		}

		@Override
		public boolean handleMessage(Message message)
		{
			// On timeout, a listener gets -4; the receiver is then removed and a new listen is
			// allowed.
			SmartCardReaderOperationResult result = constructOperationResult(-4, null);
			if (mListener != null)
				mListener.handleResult(result);
			unregisterNfcFilter();
			threadStatus = THREAD_IS_OVER;

			return true;
		}

	}
}
