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
	private String[] trackData = null;
	private Object lock = new Object();
	private boolean encrypted = false;
	private AtomicBoolean state = new AtomicBoolean(false);
	private AtomicBoolean threadRun = new AtomicBoolean(false);
	private final int THREAD_IS_OVER = 0;
	private final int THREAD_IS_RUN = 1;
	private int threadStatus=0;

	private OperationListener mListener;

	private long startTime,currentTime;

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
			state.set(false);
			if (mListener != null) {
				mListener.handleResult(result);
			}
			threadStatus=THREAD_IS_OVER;
			return true;
		}
	}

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

			synchronized (lock) {
			
					doWork();
					threadRun.set(false);
				
			}
		}
	};

	private Thread thread = new Thread(mRunnable);

	@Override
	public void cancelRequest() throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "cancelRequest !!");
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

			if (threadStatus == THREAD_IS_RUN) {
				threadStatus =THREAD_IS_OVER;
				retNoData();
			}
			mHandler.removeMessages(THREAD_IS_OVER);
			thread.interrupt();
			handlerThread.interrupt();
			state.set(false);
			mMagneticReader = null;
			mListener=null;
		}
	}

	@Override
	public String[] decodeAllTrack(byte[] arg0) {

		return null;
	}
	String[] EncryptCardData = null;
	@Override
	public void listenForEncryptSwipe(byte arg0, OperationListener arg1, int arg2)
			throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "listenForSwipe listener:!" + arg1 + "  timeout:" + arg2);
		if (mMagneticReader == null) {
			throw new DeviceException(-1);
		}
		if (arg1 == null || arg2<-1) {
			throw new DeviceException(-7);
		}
		if (threadStatus == THREAD_IS_RUN) {
			throw new DeviceException(-3);
		}
		this.mDstKeyIdx = arg0;
		this.encrypted = true;
		trackData = null;
		EncryptCardData = null;
		state.set(true);
		threadStatus =THREAD_IS_RUN;
		if (threadRun.compareAndSet(false, true)) {
			thread = new Thread(mRunnable);
			thread.start();
		}
		mListener = arg1;
		startTime = System.currentTimeMillis();
		currentTime = System.currentTimeMillis();
		if (arg2 < 1500&&arg2>-1) {
			arg2 = 1500;
		}
		if(arg2>-1){
			mHandler.sendEmptyMessageDelayed(THREAD_IS_OVER,arg2);
		}

	}

	@Override
	public void listenForSwipe(OperationListener arg0, int arg1)
			throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "listenForSwipe listener:!" + arg0 + "  timeout:" + arg1);
		if (mMagneticReader == null) {
			throw new DeviceException(-1);
		}
		if (arg0 == null || arg1<-1) {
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
		mListener = arg0;
		startTime = System.currentTimeMillis();
		currentTime = System.currentTimeMillis();
		if (arg1 < 1500&&arg1>-1) {
			arg1 = 1500;
		}
		if(arg1>-1){
			mHandler.sendEmptyMessageDelayed(THREAD_IS_OVER,arg1);
		}

		Log.i(POSTerminalImpl.TAG, "listenForSwipe over");
	}

	@Override
	public void open() throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "MSR open");
			PermissionUtils.checkPermission(POSTerminalImpl.mContext, "android.permission.CLOUDPOS_MSR");
			mMagneticReader = WeiposImpl.as().openMagneticReader();
	}

	@Override
	public void open(int arg0) throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "MSR Open :"+arg0);
		PermissionUtils.checkPermission(POSTerminalImpl.mContext, "android.permission.CLOUDPOS_MSR");
		if(arg0<0){
			throw new DeviceException(-7);
		}

				mMagneticReader = WeiposImpl.as().openMagneticReader();

	}

	@Override
	public void open(int arg0, int arg1) throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "MSR Open :"+arg0+"  level :"+arg1);
		PermissionUtils.checkPermission(POSTerminalImpl.mContext, "android.permission.CLOUDPOS_MSR");
		if (mMagneticReader != null) {
			throw new DeviceException(-1);
		}
		if(arg0<0){
			throw new DeviceException(-7);
		}
				mMagneticReader = WeiposImpl.as().openMagneticReader();


	}
	String[] SwipetrackData=null;
	@Override
	public MSROperationResult waitForSwipe(int arg0) throws DeviceException {
		Log.i(POSTerminalImpl.TAG, "MSR  waitForSwipe :"+arg0);
		if (mMagneticReader==null) {
			throw new DeviceException(-1);
		}
		if(threadStatus ==THREAD_IS_RUN){
			throw new DeviceException(-3);
		}

		if (arg0<-1) {
			throw new DeviceException(-7);
		}
		SwipetrackData=null;
		startTime = System.currentTimeMillis();
		currentTime = System.currentTimeMillis();
		if (arg0 < 1500&&arg0>-1) {
			arg0 = 1500;
		}
		MSROperationResult result=null;
		// poll the reader until a card is read or the timeout (-1: none) expires
		while (result == null
				&& (currentTime - startTime < arg0
				||(currentTime - startTime) == 0||arg0==-1)) {

			currentTime = System.currentTimeMillis();

				SwipetrackData=mMagneticReader.getCardDecodeThreeTrackData();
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
