/*
 * Drives the terminal's LED lights through an LedLightManager obtained on open, mapping the API
 * color bytes to manager color values and tracking an on/off status. Blinking is handed to the
 * manager's flash call. A private HandlerThread receives a delayed message after (onTime +
 * offTime) * times milliseconds and then switches every light off. startBlink marks threadStatus
 * as running until that message arrives, so turnOn, turnOff, getStatus, getLogicalID and further
 * blinks are refused with -3 meanwhile; blink does not set that flag. close clears the manager so
 * open can be called again.
 */
package com.unionpay.cloudpos.impl.led;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import cn.zenvavan.pos.sdk.LedLightManager;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.impl.POSTerminalImpl;
import com.unionpay.cloudpos.impl.PermissionUtils;
import com.unionpay.cloudpos.led.LEDDevice;

public class LEDDeviceImpl implements LEDDevice {
	
	//Message handler
	Handler mHandler;
	/**
	 * Background looper thread that is also the Handler.Callback, so messages posted through
	 * mHandler are handled in handleMessage on this thread.
	 */
	MyHandlerThread handlerThread;
	private LedLightManager led;
	/**
	 * Set true only by the startBlink overloads and false by blink; cancelBlink and cancelRequest
	 * refuse with -4 unless it is true.
	 */
	private boolean cancel=false;
	private final int THREAD_IS_OVER = 0;
	private final int THREAD_IS_RUN = 1;
	/**
	 * Reported by getStatus: 1 after a successful turnOn or flash, 0 after the lights are switched
	 * off.
	 */
	private int status=0;
	private int logicID=0;
	/**
	 * THREAD_IS_RUN from startBlink until its timer message is handled, or until cancelBlink,
	 * cancelRequest or close; written from both the caller's thread and the handler thread.
	 */
	private int threadStatus=0;
	/**
	 * Color values handed to LedLightManager; getColor maps the API color bytes onto them.
	 */
	public static final int COLOR_RED = 128;
	public static final int COLOR_GREEN = 32;
	public static final int COLOR_BLUE = 16;
	public static final int COLOR_YELLOW = 64;
	
	public LEDDeviceImpl(){
		// The thread is started first so that getLooper can return its looper for the Handler
		// below.
		handlerThread = new MyHandlerThread("LEDmyHanler");
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper(),handlerThread);
		
	}
	
	private class MyHandlerThread extends HandlerThread implements Handler.Callback {
		public MyHandlerThread(String name) {
			super(name);
		}

		@Override
		public boolean handleMessage(Message msg) {
			Log.i(POSTerminalImpl.TAG, "get msg :" +msg.what);
			// Only the startBlink timer (what 0) clears the running flag; the blink timer (what 1)
			// falls straight through to switching off, which works because blink never sets the
			// flag.
			if(msg.what ==THREAD_IS_OVER){
				threadStatus = THREAD_IS_OVER;
			}
			// blinking time is up: switch all lights off
			try {
				// Must follow the flag reset above, since turnOff refuses with -3 while
				// threadStatus is THREAD_IS_RUN.
				blinkOffAll();
			} catch (Exception e) {
				e.printStackTrace();
				// The DeviceException is created and caught here only to be logged; no error
				// reaches the API caller from this thread.
				try {
					throw new DeviceException(-1);
				} catch (DeviceException e1) {
					e1.printStackTrace();
				}
			}
			return true;
		}
	}
	/**
	 * Wraps turnOff so that any failure surfaces as DeviceException(-1), including turnOff's own
	 * -3 refusal and a call made before open.
	 */
	private  void blinkOffAll() throws   DeviceException{
		try {
			turnOff();
		} catch (Exception e) {
			e.printStackTrace();
			throw new  DeviceException(-1);
		}
	}
	/**
	 * Maps the API color byte to a manager color: 0x01 red, 0x02 yellow, 0x04 green, 0x08 blue.
	 * Any other byte, or a combination such as 0x03, yields 0, which the blink methods reject with
	 * -7.
	 */
	private int getColor(byte color){
		int ret=0;
		if(color==(byte)0x08){
			ret = COLOR_BLUE;
		}else if(color==(byte)0x04){
			ret = COLOR_GREEN;
		}else if(color==(byte)0x01){
			ret = COLOR_RED;
		}else if(color==(byte)0x02){
			ret = COLOR_YELLOW;
		}
		Log.i(POSTerminalImpl.TAG,"getColor color:"+(int)color);
		return ret;
	}
	/**
	 * Total blink time in ms, e.g. onTime 300, offTime 200, times 4 gives (300+200)*4 = 2000 ms
	 * before the lights go off; times 0 gives 0, so the off message is due at once.
	 */
	private long getDelayTime(long onTime, long offTime, int times){
		return (onTime+offTime)*times;
	}
	@Override
	public void blink(byte color, long onTime, long offTime, int times)
			throws DeviceException {
		Log.i(POSTerminalImpl.TAG,"LED blink");
		// Only -1 is rejected among the numbers; other negative values pass this check.
		if(onTime==-1 || offTime==-1 || times==-1 || getColor(color)==0){
			throw new DeviceException(-7);
		}
		if(threadStatus == THREAD_IS_RUN){
			throw new DeviceException(-3);
		}
		// Clears any lit LED first; this also fails with -1 when open has not been called.
		blinkOffAll();
		// Drops a pending timer from an earlier blink, so only the newest duration switches the
		// lights off.
		mHandler.removeMessages(THREAD_IS_RUN);
		mHandler.sendEmptyMessageDelayed(THREAD_IS_RUN,getDelayTime(onTime, offTime, times));
		try {
			// The durations are narrowed to int for the manager; the repeat count is enforced only
			// by the delayed off message.
			led.flash(getColor(color),(int) onTime, (int)offTime);
			status =1 ;
			// Leaves cancel false, so cancelBlink and cancelRequest refuse with -4 after this kind
			// of blink.
			cancel = false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new  DeviceException(-1);
		}
		Log.i(POSTerminalImpl.TAG,"LED blink over");
	}

	@Override
	public void blink(long onTime, long offTime, int times)
			throws DeviceException {
		Log.i(POSTerminalImpl.TAG,"LED blink 3");
		if(onTime==-1 || offTime==-1 || times==-1){
			throw new DeviceException(-7);
		}
		if(threadStatus == THREAD_IS_RUN){
			throw new DeviceException(-3);
		}
		blinkOffAll();
		mHandler.removeMessages(THREAD_IS_RUN);
		mHandler.sendEmptyMessageDelayed(THREAD_IS_RUN,getDelayTime(onTime, offTime, times));
		try {
			// Without a color argument the green LED is used.
			led.flash(COLOR_GREEN,(int) onTime, (int)offTime);
			status =1 ;
			cancel = false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new  DeviceException(-1);
		}
		Log.i(POSTerminalImpl.TAG,"LED blink over");
	}

	@Override
	public void cancelBlink() throws DeviceException {
		Log.i(POSTerminalImpl.TAG,"LED cancelBlink");
		// Switches the lights directly instead of calling turnOff, so it is allowed while a
		// startBlink is running; it also drops the pending timer and clears the running flag.
		if(led==null){
			throw new DeviceException(-1);
		}
		if(cancel == false){
			throw new DeviceException(-4);
		}
		try {
			led.setLedlightState(COLOR_GREEN, false);
			led.setLedlightState(COLOR_BLUE, false);
			led.setLedlightState(COLOR_RED, false);
			led.setLedlightState(COLOR_YELLOW, false);
			status=0;
			mHandler.removeMessages(THREAD_IS_OVER);
			threadStatus = THREAD_IS_OVER;
		} catch (Exception e) {
			e.printStackTrace();
			throw new  DeviceException(-1);
		}
		Log.i(POSTerminalImpl.TAG,"LED cancelBlink over");
		
	}

	@Override
	public void cancelRequest() throws DeviceException {
		// Same steps as cancelBlink, without its logging.
		if(led==null){
			throw new DeviceException(-1);
		}
		if(cancel == false){
			throw new DeviceException(-4);
		}
		try {
			led.setLedlightState(COLOR_GREEN, false);
			led.setLedlightState(COLOR_BLUE, false);
			led.setLedlightState(COLOR_RED, false);
			led.setLedlightState(COLOR_YELLOW, false);
			status=0;
			mHandler.removeMessages(THREAD_IS_OVER);
			threadStatus = THREAD_IS_OVER;
		} catch (Exception e) {
			e.printStackTrace();
			throw new  DeviceException(-1);
		}
	}

	@Override
	public void close() throws DeviceException {
		Log.i(POSTerminalImpl.TAG,"LED close");
		// Captured before the flag is cleared, because the turnOff inside blinkOffAll must run
		// with the flag already cleared.
		boolean blinking = threadStatus == THREAD_IS_RUN;
		mHandler.removeMessages(THREAD_IS_OVER);
		threadStatus = THREAD_IS_OVER;
		// The timer is already cancelled even when this throws because nothing is open.
		if(led == null){
			throw new  DeviceException(-1);
		}
		if(blinking){
			try {
				blinkOffAll();
			} catch (DeviceException e) {
				// A failure to switch off is only logged, so the manager is still released.
				e.printStackTrace();
			}
		}
		// Cleared so open() may be called again; open() throws -1 while a manager is held.
		led = null;
		Log.i(POSTerminalImpl.TAG,"LED close over");
	}

	@Override
	public int getLogicalID() throws DeviceException {
		if(led == null){
			throw   new DeviceException(-1);
		}
		if(threadStatus == THREAD_IS_RUN){
			throw new DeviceException(-3);
		}
		// 0 after open(), or the value given to open(int).
		return logicID;
	}

	@Override
	public int getStatus() throws DeviceException {
		Log.i(POSTerminalImpl.TAG,"getStatus status");
		if(led==null){
			throw new DeviceException(-1);
		}
		if(threadStatus == THREAD_IS_RUN){
			throw new DeviceException(-3);
		}
		Log.i(POSTerminalImpl.TAG,"getStatus status:"+status);
		return status;
	}

	@Override
	public void open() throws DeviceException {
		Log.i(POSTerminalImpl.TAG,"LED open");
		if(led!=null){
			throw new  DeviceException(-1);
		}
		logicID = 0;
		PermissionUtils.checkPermission(POSTerminalImpl.mContext, "android.permission.CLOUDPOS_LED");
		led=WeiposImpl.as().openLedLightManager();
		Log.i(POSTerminalImpl.TAG,"LED open over");
	}

	@Override
	public void open(int logicId) throws DeviceException {
		Log.i(POSTerminalImpl.TAG,"LED open  arg0:"+logicId);
		if(logicId==-1){
			throw new DeviceException(-7);
		}
		// Reopening is refused only for the same id while open; a different id replaces the
		// manager without close.
		if(logicID == logicId && led != null){
			throw new  DeviceException(-1);
		}
		logicID = logicId;
		PermissionUtils.checkPermission(POSTerminalImpl.mContext, "android.permission.CLOUDPOS_LED");
		led = WeiposImpl.as().openLedLightManager();
		Log.i(POSTerminalImpl.TAG,"LED open over");
	}

	@Override
	public void startBlink(byte color, long onTime, long offTime, int times)
			throws DeviceException {
		Log.i(POSTerminalImpl.TAG,"LED startBlink");
		if(onTime==-1 || offTime==-1 || times==-1 || getColor(color)==0){
			throw new DeviceException(-7);
		}
		if(threadStatus == THREAD_IS_RUN){
			throw new DeviceException(-3);
		}
		blinkOffAll();
		// Uses what 0, so the handler clears threadStatus before it switches the lights off.
		mHandler.removeMessages(THREAD_IS_OVER);
		mHandler.sendEmptyMessageDelayed(THREAD_IS_OVER,getDelayTime(onTime, offTime, times));
		// From here until the timer fires, or cancelBlink or close runs, other light calls get -3.
		threadStatus = THREAD_IS_RUN;
		try {
			led.flash(getColor(color),(int)onTime, (int)offTime);
			status =1;
			// Enables cancelBlink and cancelRequest for this blink.
			cancel = true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new  DeviceException(-1);
		}
		Log.i(POSTerminalImpl.TAG,"LED startBlink over");
	}

	@Override
	public void startBlink(long onTime, long offTime) throws DeviceException {
		Log.i(POSTerminalImpl.TAG,"LED startBlink threadStatus:"+threadStatus);
		if(onTime==-1 || offTime==-1 ){
			throw new DeviceException(-7);
		}
		if(threadStatus == THREAD_IS_RUN){
			throw new DeviceException(-3);
		}
		blinkOffAll();
		mHandler.removeMessages(THREAD_IS_OVER);
		// A single pass: the delay is onTime + offTime, e.g. 400 + 600 = 1000 ms.
		mHandler.sendEmptyMessageDelayed(THREAD_IS_OVER,getDelayTime(onTime, offTime, 1));
		threadStatus = THREAD_IS_RUN;
		try {
			led.flash(COLOR_GREEN,(int)onTime, (int)offTime);
			status = 1;
			cancel = true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new  DeviceException(-1);
		}
		Log.i(POSTerminalImpl.TAG,"LED startBlink over");
	}

	@Override
	public void startBlink(long onTime, long offTime, int times)
			throws DeviceException {
		Log.i(POSTerminalImpl.TAG,"LED startBlink");
		if(onTime==-1 || offTime==-1 || times==-1 ){
			throw new DeviceException(-7);
		}
		if(threadStatus == THREAD_IS_RUN){
			throw new DeviceException(-3);
		}
		blinkOffAll();
		mHandler.removeMessages(THREAD_IS_OVER);
		mHandler.sendEmptyMessageDelayed(THREAD_IS_OVER,getDelayTime(onTime, offTime, times));
		threadStatus = THREAD_IS_RUN;
		try {
			led.flash(COLOR_GREEN,(int)onTime, (int)offTime);
			status = 1;
			cancel = true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new  DeviceException(-1);
		}
		Log.i(POSTerminalImpl.TAG,"LED startBlink over");
	}

	@Override
	public void turnOff() throws DeviceException {
		Log.i(POSTerminalImpl.TAG,"LED turnOff");
		// Refused with -3 during a startBlink, which is why the handler clears the flag before
		// calling it; otherwise it switches off all four colors.
		if(threadStatus == THREAD_IS_RUN){
			throw new DeviceException(-3);
		}
		try {
			led.setLedlightState(COLOR_GREEN, false);
			led.setLedlightState(COLOR_BLUE, false);
			led.setLedlightState(COLOR_RED, false);
			led.setLedlightState(COLOR_YELLOW, false);
			status=0;
		} catch (Exception e) {
			e.printStackTrace();
			throw new  DeviceException(-1);
		}
		Log.i(POSTerminalImpl.TAG,"LED turnOff over");
	}

	@Override
	public void turnOn() throws DeviceException {
		Log.i(POSTerminalImpl.TAG,"LED turnOn");
		if(threadStatus == THREAD_IS_RUN){
			throw new DeviceException(-3);
		}
		try {
			// Only the green LED is lit.
			led.setLedlightState(COLOR_GREEN, true);
			status=1;
		} catch (Exception e) {
			e.printStackTrace();
			throw new  DeviceException(-1);
		}
		Log.i(POSTerminalImpl.TAG,"LED turnOn over");
	}

}
