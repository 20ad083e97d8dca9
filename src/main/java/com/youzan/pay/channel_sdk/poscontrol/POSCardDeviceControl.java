/*
 * Drives a card read on a POS terminal, listening on the magnetic stripe and IC readers at the
 * same time. startCardRead launches a CardOperateTask whose background loop polls flags every 100
 * ms. Meanwhile the two listeners report outcomes back to the task as progress codes. The codes
 * are handled on the main thread, where they post prompts to the Handler, restart both readers two
 * seconds after a failure, or close them when the read ends or is cancelled. Merchant and terminal
 * numbers come from POSRepository and are shared with the payment request and the IC listener.
 */
package com.youzan.pay.channel_sdk.poscontrol;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.msr.MSRDevice;
import com.unionpay.cloudpos.pinpad.PINPadDevice;
import com.unionpay.cloudpos.smartcardreader.SmartCardReaderDevice;
import com.youzan.pay.channel_sdk.bean.PayRequest;
import com.youzan.pay.channel_sdk.listener.MSRCardListener;
import com.youzan.pay.channel_sdk.listener.SmartCardListener;
import com.youzan.pay.channel_sdk.store.POSRepository;
import com.youzan.pay.channel_sdk.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * POS机刷卡设备的控制类
 */
public class POSCardDeviceControl {
    private MSRDevice msrDevice;
    private SmartCardReaderDevice smartCardReaderDevice;
    private Handler handler;
    private Context context;
    private PINPadDevice pinPadDevice;
    private int slotNo;
    private String merchantNo;
    private String terminalNo;
    private PayRequest payRequest;
    /**
     * Shared between the outer object and its tasks: cancelCardRead, cancel and setTimeout set it,
     * and the running loop exits with -4 within about 100 ms of it turning true.
     */
    private boolean cancelled = false;
    POSRepository posRepository;

    /**
     * Must be set before startCardRead, because readCard passes it to both listeners when
     * listening starts.
     */
    PinInputControl pinInputControl;

    public void setPinInputControl(PinInputControl pinInputControl) {
        this.pinInputControl = pinInputControl;
    }

    /**
     * Writes the repository's merchant and terminal numbers into payRequest, then looks up the
     * three devices by name; the PIN pad is fetched but not opened here.
     */
    public POSCardDeviceControl(Context context,Handler handler, PayRequest payRequest) {
        this.context = context;
        this.handler = handler;
        this.payRequest = payRequest;
        posRepository =  POSRepository.getInstance();
        merchantNo = posRepository.getMerchantNo(context);
        terminalNo = posRepository.getTerminalNo(context);
        payRequest.setTermId(terminalNo);
        payRequest.setMchId(merchantNo);
        // 获取磁条读卡器、IC卡读卡器和密码键盘
        msrDevice = (MSRDevice) POSTerminal.getInstance(context).getDevice("cloudpos.device.msr");
        smartCardReaderDevice = (SmartCardReaderDevice) POSTerminal.getInstance(context).getDevice("cloudpos.device.smartcardreader");
        pinPadDevice = (PINPadDevice) POSTerminal.getInstance(context).getDevice("cloudpos.device.pinpad");
    }


    /**
     * Open failures are only logged, so readCard still goes on to listen on both readers.
     */
    public void openDevices() {
        try {
            msrDevice.open();
            smartCardReaderDevice.open();
        } catch (Exception e) {
            LogUtil.warn("youzan-pos", "无法打开刷卡设备。");
            e.printStackTrace();
        }
    }

    /**
     * 同时监听刷卡和插卡，并在后台等待取消或交易完成
     */
    public class CardOperateTask extends AsyncTask<String, Integer, Drawable[]> {
        /**
         * Both listeners are built when the task is created, with this task as their callback
         * target and the outer class's pinPadDevice, handler and payRequest.
         */
        private MSRCardListener msrCardListener = new MSRCardListener(this, pinPadDevice, handler, payRequest);
        private SmartCardListener smartCardListener = new SmartCardListener(this, pinPadDevice, smartCardReaderDevice, handler, payRequest);
        /**
         * canceled is set by the swipe listener and swiped by the IC listener on their -4 results;
         * the loop ends with -3 only when both are true.
         */
        private boolean canceled = false;
        private boolean swiped = false;
        private boolean done = false;
        /**
         * Assigned in readCard when the loop ends and read by logCardType after the task finishes.
         */
        private int resultCode = 0;

        /**
         * Exposes the protected publishProgress so the listeners can send codes; each call reaches
         * handleProgress on the main thread.
         */
        public void publishUpdate(Integer... values) {
            publishProgress(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cancelled = false;
        }

        /**
         * The IC listener's slot, merchant and terminal must be set before listening, because
         * getCardInfo reads them when a card appears.
         */
        protected Drawable[] readCard(String... params) {
            smartCardListener.setSlotNo(slotNo);
            smartCardListener.setMerchantNo(merchantNo);
            smartCardListener.setTerminalNo(terminalNo);
            openDevices();
            try {
                msrCardListener.setPinInputControl(pinInputControl);
                smartCardListener.setPinInputControl(pinInputControl);
                // Both readers listen for 60 000 ms; a DeviceException here is only printed, and
                // the poll loop still runs.
                msrDevice.listenForSwipe(msrCardListener,60 * 1000);
                smartCardReaderDevice.listenForCardPresent(smartCardListener, 60 * 1000);
            } catch (DeviceException e) {
                e.printStackTrace();
            }
            // Checks every 100 ms, and the outer cancelled flag is checked before the listener
            // flags. done ends the loop on its next pass, and each exit publishes a code that
            // closes the readers.
            do {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (cancelled) {
                    // 读卡被取消，关闭设备
                    publishProgress(-4);
                    resultCode = -4;
                    return null;
                }
                if (canceled & this.swiped) {
                    // 刷卡和插卡监听都已取消，关闭设备
                    publishProgress(-3);
                    resultCode = -3;
                    return null;
                }
            }while (!done);
            // 交易完成，关闭设备
            publishProgress(-3);
            resultCode = -3;
            return null;
        }

        @Override
        protected Drawable[] doInBackground(String... params) {
            return readCard(params);
        }

        @Override
        protected void onPostExecute(Drawable[] result) {
            logCardType(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            handleProgress(values);
        }

        /**
         * 按第一个进度值处理：
         * -1 刷卡失败、-2 复合卡、-5 不支持的卡片：提示后2秒重新监听；
         * -3、-4：关闭设备；
         * 1、13：提示读取中。
         */
        protected void handleProgress(Integer... values) {
            super.onProgressUpdate(values);
            switch (values[0]) {
                case 1:
                case 13:
                    postReadingMessage("读取中，请勿移开IC卡");
                    break;
                case -1: {
                    postMessage("刷卡失败");
                    // Each delay runs on its own Timer thread; cancelling the Timer inside run
                    // lets that thread end after the single restart.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            restartListening();

                        }
                    }, 2000);
                    break;
                }
                case -2: {
                    // 刷到复合卡
                    postMessage("本卡为芯片磁条复合卡，请插卡");
                    Timer timer2 = new Timer();
                    timer2.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer2.cancel();
                            restartListening();

                        }
                    }, 2000);
                    break;
                }
                case -3:
                    closeDevices();
                    LogUtil.warn("test-关闭读卡器3处", "-------");
                    break;
                case -4:
                    closeDevices();
                    LogUtil.warn("test-关闭读卡器4处", "-------");
                    break;
                case -5: {
                    // 不支持的卡片，提示换卡
                    postMessage("本卡不支持银行卡交易，请换卡");
                    Timer timer3 = new Timer();
                    timer3.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer3.cancel();
                            restartListening();

                        }
                    }, 2000);
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Sets the outer cancelled flag rather than AsyncTask's own cancel state, so the loop ends
         * by publishing -4.
         */
        public void cancel() {
            cancelled = true;
        }

        // 重新打开设备并重新监听刷卡和插卡
        public void restartListening() {
            // Closing before reopening resets both readers so listening starts fresh; when reached
            // from handleProgress this runs on a Timer thread.
            closeDevices();
            LogUtil.warn("youzan-pos", "test-关闭读卡器5处");
            openDevices();
            try {
                msrDevice.listenForSwipe(msrCardListener, 60 * 1000);
                smartCardReaderDevice.listenForCardPresent(smartCardListener, 60 * 1000);
            } catch (DeviceException e) {
                e.printStackTrace();
            }
        }

        /** 输密超时, 结束读卡 */
        public void setTimeout(boolean timeout) {
            // true ends the loop with -4, just like a cancel; false clears an earlier cancel.
            cancelled = timeout;
        }

        public void setCanceled(boolean canceled) {
            this.canceled = canceled;
        }

        /**
         * Setting done to true lets readCard leave the loop on its next check and publish -3.
         */
        public void setDone(boolean done) {
            this.done = done;
        }

        public void setSwiped(boolean swiped) {
            this.swiped = swiped;
        }

        /**
         * Prompts use what 0 with arg1 1 and the text in obj, while reading prompts use what 2, so
         * the Handler can tell them apart.
         */
        public void postMessage(String message) {
	          Message message1 = new Message();
	          message1.what = 0;
	          message1.arg1 = 1;
              message1.obj = message;
              handler.sendMessage(message1);
        }

        public void postReadingMessage(String message) {
            Message message1 = handler.obtainMessage(2, message);
            handler.sendMessage(message1);
        }

        /**
         * Runs on the main thread after the task ends and logs a read type for resultCode 1, 2 or
         * 13; other values log nothing.
         */
        protected void logCardType(Drawable[] result) {
            super.onPostExecute(result);
            switch (resultCode) {
                case 1:
                    LogUtil.warn("test-读卡", "读IC卡");
                    break;
                case 2:
                    LogUtil.warn("test-读卡", "刷卡");
                    break;
                case 13:
                    LogUtil.warn("test-读卡", "非接读卡");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the slot before execute so readCard can pass it to the IC listener; each call creates
     * a new task, since an AsyncTask runs only once.
     */
    public void startCardRead(int slotNo) {
        CardOperateTask cardOperateTask = new CardOperateTask();
        this.slotNo = slotNo;
        cancelled = false;
        cardOperateTask.execute();
    }

    /**
     * Only sets the flag; the running task's loop notices it and publishes -4, which closes the
     * readers.
     */
    public void cancelCardRead() {
        cancelled = true;
    }

    /**
     * Close failures are only logged; restartListening calls this before reopening.
     */
    public void closeDevices() {
        try {
            msrDevice.close();
            smartCardReaderDevice.close();
        } catch (Exception e) {
            LogUtil.warn("youzan-pos", "无法关闭刷卡设备。");
            e.printStackTrace();
        }
    }

}
