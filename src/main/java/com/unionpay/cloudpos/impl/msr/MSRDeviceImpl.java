/*
 * Reads magnetic-stripe cards through a MagneticReader obtained on open, either asynchronously
 * through the two listen methods or by blocking in waitForSwipe. The listen calls set state and
 * threadStatus, start a worker thread that loops in doWork polling the reader, and post a delayed
 * message to a private HandlerThread that acts as the timeout. threadRun and lock keep more than
 * one worker from polling at a time. Card data reaches the OperationListener with result code 1,
 * the timeout with -4, and cancelRequest or close with 2. While a listen is active, another listen
 * or waitForSwipe is refused with -3.
 */
package com.unionpay.cloudpos.impl.msr;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import cn.zenvavan.pos.sdk.MagneticReader;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.OperationListener;
import com.unionpay.cloudpos.impl.POSTerminalImpl;
import com.unionpay.cloudpos.impl.PermissionUtils;
import com.unionpay.cloudpos.msr.MSRDevice;
import com.unionpay.cloudpos.msr.MSROperationResult;
import com.unionpay.cloudpos.msr.MSRTrackData;

import java.util.concurrent.atomic.AtomicBoolean;

public class MSRDeviceImpl implements MSRDevice {
	MagneticReader mMagneticReader = null;
	/**
	 * Plain three-track strings from the last poll in doWork; reset to null at the start of each
	 * listen.
	 */
	private String[] trackData = null;
	private Object lock = new Object();
	private boolean encrypted = false;
	/**
	 * Keeps the doWork loop polling; cleared by a card read, the timeout, cancelRequest or close.
	 */
	private AtomicBoolean state = new AtomicBoolean(false);
	/**
	 * True while a worker is inside mRunnable; compareAndSet in the listen methods stops a second
	 * worker from being started.
	 */
	private AtomicBoolean threadRun = new AtomicBoolean(false);
	private final int THREAD_IS_OVER = 0;
	private final int THREAD_IS_RUN = 1;
	/**
	 * THREAD_IS_RUN from a listen call until a result is reported; checked to refuse overlapping
	 * requests.
	 */
	private int threadStatus=0;

	private OperationListener mListener;

	private long startTime,currentTime;

	/**
	 * Key index passed to getEncrypt3TrackData in encrypted mode.
	 */
	private byte mDstKeyIdx;
	MyHandlerThread handlerThread;
	Handler mHandler;
	public MSRDeviceImpl(){
		handlerThread = new MyHandlerThread("MSRmyHanler");
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper(),handlerThread);
	}
	private class MyHandlerThread extends HandlerThread implements Handler.Callback {
		public MyHandlerThread(String name) {
			super(name);
		}

		// listen timeout reached: report a timeout result
		@Override
		public boolean handleMessage(Message msg) {
			MSROperationResult result = new MSROperationResult() {

				@Override
				public MSRTrackData getMSRTrackData() {
					return null;
				}

				@Override
				public int getResultCode() {
					return -4;
				}
			};
			// Clearing state ends doWork's polling loop at its next check.
			state.set(false);
			if (mListener != null) {
				mListener.handleResult(result);
			}
			threadStatus=THREAD_IS_OVER;
			return true;
		}
	}

	/**
	 * Polls the reader without pausing while state is true, choosing the encrypted or the plain
	 * read from the flag set by the listen call.
	 */
	private void doWork() {

		threadRun.set(true);
		Log.i(POSTerminalImpl.TAG, "threadRun:" + threadRun.get());
		while (state.get()) {
				if(mMagneticReader!=null){
					if (encrypted){
				EncryptCardData = mMagneticReader
						.getEncrypt3TrackData(mDstKeyIdx);
			} else {
				trackData = mMagneticReader.getCardDecodeThreeTrackData();
			}
				}
			// A plain read counts only when its index 1 entry is present; otherwise polling
			// continues.
			if ((trackData != null && trackData[1] != null)
					|| EncryptCardData != null) {
				Log.i(POSTerminalImpl.TAG, "track data received");
				MSROperationResult result = new MSROperationResult() {

					@Override
					public MSRTrackData getMSRTrackData() {
						MSRTrackData mMSRTrackData = new MSRTrackData() {

							@Override
							public byte[] getAllTrackData() {
								return null;
							}

							@Override
							public byte[] getTrackData(int trackNo) {
								byte[] ret = null;
								// Indexes up to 2 read from the encrypted array when one exists,
								// else from the plain one; getBytes uses the platform default
								// charset.
								if (trackNo <= 2) {
									if (EncryptCardData != null) {
										if (EncryptCardData[trackNo] == null) {
											Log.i(POSTerminalImpl.TAG, "return null");
										} else {
											ret = EncryptCardData[trackNo]
													.getBytes();
										}
									} else {
										if (trackData[trackNo] == null) {
											Log.i(POSTerminalImpl.TAG, "strip " + trackNo
													+ "return null");
										} else {
											ret = trackData[trackNo].getBytes();
										}
									}
								}
								return ret;
							}

							@Override
							public int getTrackError(int trackNo) {
								return 1;
							}

						};
						return mMSRTrackData;
					}

					@Override
					public int getResultCode() {

						return 1;
					}

				};
				threadStatus =THREAD_IS_OVER;
				// Removes the pending timeout before reporting, so the listener does not also
				// receive -4.
				mHandler.removeMessages(THREAD_IS_OVER);
				state.set(false);
				if (trackData != null && trackData[1] == null) {
					state.set(true);
				}
				if (mListener != null) {
					mListener.handleResult(result);
				}
			}
		}
	}

	/**
	 * Reports result code 2 and marks the request finished; callers stop polling and drop the
	 * timeout themselves.
	 */
	private void retNoData() {
		MSROperationResult result = new MSROperationResult() {

			@Override
			public MSRTrackData getMSRTrackData() {
				return null;
			}

			@Override
			public int getResultCode() {

				return 2;
			}

		};
		threadStatus =THREAD_IS_OVER;
		if (mListener != null)
			mListener.handleResult(result);

	}

	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {

			// The lock keeps only one doWork loop running even if a new worker starts while an
			// earlier one is still finishing.
			synchronized (lock) {
			
					doWork();
					threadRun.set(false);
				
			}
		}
	};

	/**
	 * Replaced by a new Thread whenever a listen needs a worker, since a Java Thread cannot be
	 * started twice.
	 */
	private Thread thread = new Thread(mRunnable);

	@Override
	public void cancelRequest() throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "cancelRequest !!");
		// Does nothing unless a listen is in progress; then polling stops, the timeout is dropped
		// and the listener gets code 2.
		if (threadStatus == THREAD_IS_RUN) {
			state.set(false);
			mHandler.removeMessages(THREAD_IS_OVER);
			retNoData();
		}
	}

	@Override
	public void close() throws DeviceException {
		if(mMagneticReader!=null){
			Log.i(POSTerminalImpl.TAG, "MSR close:" + threadStatus);

			// A pending listen is reported as code 2 before the listener reference is dropped.
			if (threadStatus == THREAD_IS_RUN) {
				threadStatus =THREAD_IS_OVER;
				retNoData();
			}
			mHandler.removeMessages(THREAD_IS_OVER);
			thread.interrupt();
			handlerThread.interrupt();
			// Clearing state is what ends doWork's loop, because that loop never checks for
			// interruption.
			state.set(false);
			mMagneticReader = null;
			// Listen and wait calls then refuse with -1 until open is called again.
			mListener=null;
		}
	}

	@Override
	public String[] decodeAllTrack(byte[] data) {

		return null;
	}
	String[] EncryptCardData = null;
	@Override
	public void listenForEncryptSwipe(byte keyIndex, OperationListener listener, int timeout)
			throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "listenForSwipe listener:!" + listener + "  timeout:" + timeout);
		if (mMagneticReader == null) {
			throw new DeviceException(-1);
		}
		// timeout -1 means no limit; any value below -1 is rejected with -7.
		if (listener == null || timeout<-1) {
			throw new DeviceException(-7);
		}
		if (threadStatus == THREAD_IS_RUN) {
			throw new DeviceException(-3);
		}
		this.mDstKeyIdx = keyIndex;
		this.encrypted = true;
		// Results from an earlier swipe are discarded before polling starts.
		trackData = null;
		EncryptCardData = null;
		state.set(true);
		// Marked running before the worker starts, so overlapping calls get -3 at once.
		threadStatus =THREAD_IS_RUN;
		// Starts a worker only if none is active; an active one keeps looping because state was
		// set true above.
		if (threadRun.compareAndSet(false, true)) {
			thread = new Thread(mRunnable);
			thread.start();
		}
		mListener = listener;
		startTime = System.currentTimeMillis();
		currentTime = System.currentTimeMillis();
		// Short timeouts are raised, e.g. 200 or 0 becomes 1500 ms, while -1 posts no timeout
		// message.
		if (timeout < 1500&&timeout>-1) {
			timeout = 1500;
		}
		if(timeout>-1){
			mHandler.sendEmptyMessageDelayed(THREAD_IS_OVER,timeout);
		}

	}

	@Override
	public void listenForSwipe(OperationListener listener, int timeout)
			throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "listenForSwipe listener:!" + listener + "  timeout:" + timeout);
		if (mMagneticReader == null) {
			throw new DeviceException(-1);
		}
		if (listener == null || timeout<-1) {
			throw new DeviceException(-7);
		}
		if (threadStatus==THREAD_IS_RUN) {
			throw new DeviceException(-3);
		}
		encrypted = false;
		trackData = null;
		EncryptCardData = null;
		state.set(true);
		threadStatus =THREAD_IS_RUN;
		if (threadRun.compareAndSet(false, true)) {
			thread = new Thread(mRunnable);
			thread.start();
		}
		mListener = listener;
		startTime = System.currentTimeMillis();
		currentTime = System.currentTimeMillis();
		if (timeout < 1500&&timeout>-1) {
			timeout = 1500;
		}
		if(timeout>-1){
			mHandler.sendEmptyMessageDelayed(THREAD_IS_OVER,timeout);
		}

		Log.i(POSTerminalImpl.TAG, "listenForSwipe over");
	}

	@Override
	public void open() throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "MSR open");
			// Unlike open(int, int), no already-open check is made, so a second call replaces the
			// reader.
			PermissionUtils.checkPermission(POSTerminalImpl.mContext, "android.permission.CLOUDPOS_MSR");
			mMagneticReader = WeiposImpl.as().openMagneticReader();
	}

	@Override
	public void open(int logicalID) throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "MSR Open :"+logicalID);
		PermissionUtils.checkPermission(POSTerminalImpl.mContext, "android.permission.CLOUDPOS_MSR");
		// The permission is checked before the id is validated.
		if(logicalID<0){
			throw new DeviceException(-7);
		}

				mMagneticReader = WeiposImpl.as().openMagneticReader();

	}

	@Override
	public void open(int logicalID, int keyIndex) throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "MSR Open :"+logicalID+"  level :"+keyIndex);
		PermissionUtils.checkPermission(POSTerminalImpl.mContext, "android.permission.CLOUDPOS_MSR");
		if (mMagneticReader != null) {
			throw new DeviceException(-1);
		}
		if(logicalID<0){
			throw new DeviceException(-7);
		}
				mMagneticReader = WeiposImpl.as().openMagneticReader();


	}
	String[] SwipetrackData=null;
	@Override
	public MSROperationResult waitForSwipe(int timeout) throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "MSR  waitForSwipe :"+timeout);
		if (mMagneticReader==null) {
			throw new DeviceException(-1);
		}
		if(threadStatus ==THREAD_IS_RUN){
			throw new DeviceException(-3);
		}

		if (timeout<-1) {
			throw new DeviceException(-7);
		}
		// The returned result reads this field each time its methods are called.
		SwipetrackData=null;
		startTime = System.currentTimeMillis();
		currentTime = System.currentTimeMillis();
		// Same clamp as the listen methods: e.g. 500 becomes 1500, and -1 never expires.
		if (timeout < 1500&&timeout>-1) {
			timeout = 1500;
		}
		MSROperationResult result=null;
		// poll the reader until a card is read or the timeout (-1: none) expires
		while (result == null
				&& (currentTime - startTime < timeout
				||(currentTime - startTime) == 0||timeout==-1)) {

			// Sampled before the read, so the loop condition judges the time that had passed
			// before this read; elapsed 0 lets at least the first read happen.
			currentTime = System.currentTimeMillis();

				SwipetrackData=mMagneticReader.getCardDecodeThreeTrackData();
			// Any non-null array counts as a swipe, unlike doWork, which also needs index 1.
			if (SwipetrackData != null) {
				 result = new MSROperationResult() {

					@Override
					public MSRTrackData getMSRTrackData() {
						MSRTrackData mMSRTrackData = new MSRTrackData() {

							@Override
							public byte[] getAllTrackData() {
								return null;
							}

							@Override
							public byte[] getTrackData(int trackNo) {
								byte[] ret = null;
								Log.i(POSTerminalImpl.TAG,"getTrackData  trackNo!!!:"+trackNo);
								if (trackNo<= 2 &&trackNo>=0) {
									if (SwipetrackData[trackNo] == null) {
										Log.i(POSTerminalImpl.TAG,"getTrackData  return null");
									} else {
										 ret = SwipetrackData[trackNo]
												.getBytes();
									}
								}
								return ret;
							}

							@Override
							public int getTrackError(int trackNo) {
								Log.i(POSTerminalImpl.TAG, "getTrackError@@@  trackNo:"+trackNo);
								// Returns 1 for a present track, 2 for a missing one, and 3 for an
								// index outside 0 to 2.
								int ret = 2;
								if(trackNo<=2&&trackNo>=0){
									Log.i(POSTerminalImpl.TAG,"getTrackError!!!  SwipetrackData[trackNo] present:"+(SwipetrackData[trackNo]!=null));
									if(SwipetrackData[trackNo]!=null){
										ret = 1;
									}else{
										ret = 2;
									}

								}else{
									Log.i(POSTerminalImpl.TAG, "getTrackError!!!  trackNo:"+trackNo);
									ret = 3;
								}
								return ret;
							}

						};
						return mMSRTrackData;
					}

					@Override
					public int getResultCode() {

						return 1;
					}

				};
			}

		}
		if (result == null) {
			// No card read before the limit gives code -4 with no track data, the same code as the
			// listen timeout.
			result = new MSROperationResult() {

				@Override
				public MSRTrackData getMSRTrackData() {
					return null;
				}

				@Override
				public int getResultCode() {

					return -4;
				}

			};
		}

		Log.i(POSTerminalImpl.TAG, "MSR  waitForSwipe over result:" + result);
		return result;
	}

}
