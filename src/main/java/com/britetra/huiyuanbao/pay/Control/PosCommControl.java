/*
 * Runs a card-reading session on a payment terminal. It detects magnetic-stripe, contact chip or
 * contactless cards through the PBOC engine, runs the chip transaction flow and collects a PIN on
 * the pinpad. Results go to a PosCommListener as card data, PIN block and encrypted track 2.
 * startReading launches an AsyncTask whose background thread starts detection and then waits until
 * stop() sets the stopped flag, while engine callbacks on the task's listener objects route user
 * notices through publishProgress. The state field, set through setState, picks the branches the
 * PBOC callbacks take, and fields such as pinBlock, encryptedTrack2, cardMode and cardBundle carry
 * data between callbacks.
 */
package com.britetra.huiyuanbao.pay.Control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.britetra.huiyuanbao.pay.Bean.Card;
import com.britetra.huiyuanbao.pay.Bean.CardBuilder;
import com.britetra.huiyuanbao.pay.Bean.ChooseListener;
import com.britetra.huiyuanbao.pay.Bean.GetCardType;
import com.britetra.huiyuanbao.pay.Bean.PBOCBuilder;
import com.britetra.huiyuanbao.pay.bao5.ErrorCode;
import com.britetra.huiyuanbao.pay.bao5.OnecommPayRet;
import com.britetra.huiyuanbao.pay.bao5.PosCommListener;
import com.britetra.huiyuanbao.pay.utils.SaveUtil;
import com.britetra.huiyuanbao.pay.utils.Utils;
import com.landicorp.android.eptapi.pinpad.Pinpad;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.StringUtil;
import com.landicorp.pbocengine.PBOCEngine;
import com.landicorp.pbocengine.PBOCFactory;
import com.landicorp.pinpad.IntWraper;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PosCommControl {
    /**
     * Timeout in seconds for the CountDownTimer built in onPreExecute; 60 becomes 60000 ms.
     */
    private final static int TIMEOUT = 60;
    PosCommListener listener;
    Context context;

    private Bundle cardBundle;
    private Bundle pbocBundle;
    String pinBlock;
    private OnecommPayRet payResult;
    /**
     * Read at callback time by onCardActivate, onTransactionResult and onRequestAmount, where the
     * values 7, 9 and 12 select branches; any other value matches no branch in those callbacks.
     * Defaults to 7.
     */
    int state = 7;
    private CardOperateTask cardTask;
    /**
     * Set to 1 on contact chip power-up and 2 on contactless activation; the PBOC handler treats 1
     * as contactIC and anything else as contactlessIC.
     */
    int cardMode;
    private String errorCode;

    int txnType;
    /**
     * Assigned only on the online-PIN branch of onRequestInputPIN, so other paths pass along
     * whatever value is currently held.
     */
    String encryptedTrack2;
    private boolean timedOut = false;
    private boolean stopped = false;
    PBOCEngine engine;
    /**
     * Created at field initialisation with fixed arguments, then opened in the constructor.
     */
    Pinpad pinpad = new Pinpad(1, "IPP");

    private String merchantId;
    private String terminalId;
    private String environment;


    /**
     * 构造函数
     */
    public PosCommControl(Context context, PosCommListener listener) {
        this.context = context;
        this.listener = listener;
        payResult = new OnecommPayRet();
        engine = PBOCFactory.getEngine();
        // Merchant and terminal IDs come from the saved merchant map under the keys merId and
        // termId and feed every PBOCBuilder call.
        HashMap map = SaveUtil.getMerchantInfo();
        merchantId = (String) map.get("merId");
        terminalId = (String) map.get("termId");
        environment = "ceshi";

        // A failed open is only logged; construction continues and later pinpad calls run on the
        // unopened pinpad.
        if (!pinpad.open()) {
            // 打开Pinpad失败
            Log.e("test-"+"打开Pinpad失败", Pinpad.getErrorDescription(pinpad.getLastError()));
        }

        // 失败时切换工作模式
        if (!pinpad.queryWorkMode(new IntWraper())){
            // Entered only when the work-mode query fails; the outcome of the switch is logged and
            // nothing else depends on it.
            boolean switched = pinpad.enterWorkMode();
            Log.e("test-"+"切换工作模式", switched + "");
            if (!switched){
                Log.e("test-"+"切换工作模式失败", "---");
            }
        }
    }

    /**
     * 停止轮询
     */
    private void stopPolling() {
        // The waitForCard loop on the background thread polls this flag every 100 ms; setting it
        // lets doInBackground return and onPostExecute run.
        stopped = true;
    }

    /**
     * 供外部调用的停止操作函数
     */
    public void stop() {
        stopPolling();
    }

    /**
     * 开始读卡任务
     */
    public void startReading(int txnType) {
        // Stored before the task starts because the contactless builder and onRequestAmount read
        // it later as the amount.
        this.txnType = txnType;
        // A fresh task is needed for each session because an AsyncTask instance can be executed
        // only once.
        cardTask = new CardOperateTask();
        cardTask.execute();
    }

    class CardOperateTask extends AsyncTask<String, Integer, Drawable[]> {
        private CountDownTimer timer;
        private int timeoutSeconds = TIMEOUT;
        /**
         * waitForCard sets it to -4 just before returning, and onCheckCardTimeout sets -3;
         * handleResult switches on it.
         */
        private int resultCode = 0;
        private PinpadSample swipePinEntry;
        PinpadSample icPinEntry;

        private int lastCode = 0;

        private CardOperateTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both flags are cleared on the UI thread before doInBackground starts, so a stop from
            // an earlier session does not end the new loop at once.
            timedOut = false;
            stopped = false;
            // Ticks every 100 ms with an empty onTick; only onFinish matters, marking timedOut
            // after 60 s.
            timer = new CountDownTimer(timeoutSeconds * 1000, 100) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    timedOut = true;
                }
            };
            timer.start();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Codes come from the detection callbacks; -4 from waitForCard and from onCardActivate
            // matches no case and shows nothing.
            int code = values[0];
            switch (code) {
                case -3:
                    // Timeout: detection is stopped and a result with code "-3" and its message
                    // goes straight to the listener.
                    engine.stopCheckCard();
                    payResult.setRetCode("-3");
                    payResult.setRetMsg("等待刷卡超时");
                    listener.onResult(payResult);
                    break;
                case 1:
                case 13:
                    // Codes 1 and 13 both produce a notice through onError telling the user not to
                    // remove the card.
                    listener.onError("读取中，请勿移开IC卡");
                    break;
                case -2:
                    listener.onMessage("本卡为芯片磁条复合卡，请插卡");
                    // Hybrid stripe card: the user is told to insert the chip, and detection
                    // restarts after 2000 ms on a Timer thread. Cancelling inside run ends the
                    // one-shot Timer's thread.
                    Timer timer2 = new Timer();
                    timer2.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer2.cancel();
                            startCardCheck();
                        }
                    }, 2000);
                    break;
                case -1:
                    listener.onMessage("刷卡失败");
                    // Read error: same two-second retry as the hybrid-card case, after a failure
                    // notice.
                    Timer timer3 = new Timer();
                    timer3.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer3.cancel();
                            startCardCheck();
                        }
                    }, 2000);
                    break;
            }
        }

        @Override
        protected Drawable[] doInBackground(String[] params) {
            return waitForCard(params);
        }

        @Override
        protected void onPostExecute(Drawable[] result) {
            handleResult(result);
        }

        protected Drawable[] waitForCard(String... params) {
            Bundle bundle = new CardBuilder().enableMagCard().enableICCard().enableRFCard().build();
            // The bundle enables stripe, contact and contactless detection, with 30 as the
            // engine's timeout argument. The loop then keeps this thread busy for the whole
            // session, so onPostExecute fires only after stop().
            engine.startCheckCard(bundle, 30, checkListener);
            do {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (!stopped);
            publishProgress(-4);
            resultCode = -4;
            return null;
        }

        /**
         * 处理流程最终结果的函数
         */
        protected void handleResult(Drawable[] result) {
            // Invokes the framework's onPostExecute from a helper that onPostExecute itself calls.
            super.onPostExecute(result);
            switch (resultCode) {
                case -4:
                    // After a stop, any running PBOC flow is aborted and detection halted.
                    engine.abortPBOC();
                    engine.stopCheckCard();
                    break;
                case -3:
                    // Timeout code is turned into a listener result with the message from
                    // ErrorCode.
                    reportError(resultCode);
                    break;
                case 1:
                    Log.e("test-" +"读卡", "读IC卡");
                    break;
                case 2:
                    Log.e("test-" +"读卡", "刷卡");
                    break;
                case 13:
                    Log.e("test-" +"读卡", "非接读卡");
                    break;
            }

        }

        /**
         * 检卡函数
         */
        public void startCardCheck() {
            // Same detection bundle as waitForCard; used to rearm detection from retry timers
            // without starting a new task.
            Bundle bundle = new CardBuilder().enableMagCard().enableICCard().enableRFCard().build();
            engine.startCheckCard(bundle, 30, checkListener);
        }

        /**
         * 检卡结果的回调
         */
        PBOCEngine.CheckCardListener checkListener = new PBOCEngine.CheckCardListener() {

            /**
             * 寻到IC卡
             */
            @Override
            public void onCardPowerUp() {
                Log.e("test-"+"检卡", "IC卡");
                cardMode = 1;
                // Contact chip path: the builder gets 0 as its first argument (contactless uses
                // 1), and the engine starts with the current state value.
                pbocBundle = new PBOCBuilder(0, terminalId, merchantId, environment).build();
                engine.startPBOC(state, pbocBundle, handler);
                publishProgress(1);
            }

            /**
             * 寻到磁条卡
             */
            @Override
            public void onCardSwiped(Bundle cardInformation) {
                cardBundle = cardInformation;
                // Takes the text after '=' in track 2, whose first four characters are the expiry,
                // so index 4 is the first service-code digit. For "…=25122010…", that digit is
                // "2", which counts as a chip card and publishes -2. A track without '=' makes the
                // [1] index throw.
                String track2 = cardBundle.getString("TRACK2").split("=")[1];
                String digit = track2.substring(4, 5);
                boolean IC_card = digit.equals("2");
                boolean Composite_card = digit.equals("6");
                if (Composite_card | IC_card) {
                    // 本卡为芯片磁条复合卡，请插卡
                    publishProgress(-2);
                } else {
                    cardBundle.getString("SERVICE_CODE").substring(2, 3);
                    // Stripe-only path: after PIN entry the PIN bytes become a hex pinBlock, the
                    // listener gets it together with encryptedTrack2, then the card bundle as a
                    // SwipeCard.
                    swipePinEntry = new PinpadSample(context) {
                        @Override
                        protected void onPinResult(byte[] pinBytes, boolean isOnlinePin) {
                            Log.e("test-"+"密码", pinBytes.length + "");
                            pinBlock = StringUtil.bytesToHex(pinBytes);
                            listener.onProgress(pinBlock, encryptedTrack2);
                            listener.onCardRead(Card.SwipeCard, cardBundle, GetCardType.swipe);
                        }

                        @Override
                        protected void onError(String message) {
                        }

                        @Override
                        protected void onPinStart(final int sizeOfPin, Boolean isBypass) {
                            // When bypass is allowed, the user is asked through onChoose; not
                            // skipping restarts entry with the same parameters, and skipping makes
                            // no further call here.
                            if (isBypass) {
                                listener.onChoose(new ChooseListener() {
                                    @Override
                                    public void onChoose(boolean SkipPin) {
                                        if (!SkipPin) {
                                            swipePinEntry.startPinInput(new byte[]{6}, cardBundle.getString("PAN"));
                                        }
                                    }
                                });
                            }
                        }
                    };
                    // Starts PIN entry bound to the card's PAN.
                    swipePinEntry.startPinInput(new byte[]{6}, cardBundle.getString("PAN"));
                }
            }

            /**
             * 寻到非接读卡
             */
            @Override
            public void onCardActivate() {
                cardMode = 2;
                // With state 9 a contactless card is ignored and detection simply rearmed.
                if (state == 9) {
                    publishProgress(-4);
                    startCardCheck();
                } else if (state == 7) {
                    // State 7: contactless qPBOC forced online, with txnType passed as the
                    // authorisation amount; the engine is started with 8, not with state.
                    Bundle bundle = new PBOCBuilder(1, terminalId, merchantId, environment).enableQ().setQPBOCForceOnline(true).setAuthAmount(txnType).build();
                    engine.startPBOC(8, bundle, handler);
                    publishProgress(1);
                } else if (state == 12) {
                    // State 12: the same contactless setup without an amount, with the engine
                    // started with 12.
                    Bundle bundle = new PBOCBuilder(1, terminalId, merchantId, environment).enableQ().setQPBOCForceOnline(true).build();
                    engine.startPBOC(12, bundle, handler);
                    publishProgress(1);
                }
            }

            @Override
            public void onCheckCardError(int type, String message) {
                Log.e("test-"+"读卡报错", type + "");
                // Every detection error maps to -1, which shows a notice and retries after two
                // seconds.
                publishProgress(-1);
            }

            /**
             * 检卡超时
             */
            @Override
            public void onCheckCardTimeout() {
                timedOut = true;
                // Publishes -3 so onProgressUpdate stops detection and reports the timeout.
                publishProgress(-3);
                resultCode = -3;
            }
        };
        /**
         * pboc流程处理类
         */
        final PBOCEngine.PBOCHandler handler = new PBOCEngine.PBOCHandler() {

            /**
             * 主账号
             */
            String pan;

            @Override
            public void onTransactionResult(int type, Bundle cardInformation) {
                // In states 7 and 9 any transaction result counts as a failed read: the listener
                // is readied, told to retry, and detection restarts after 2000 ms.
                switch (state) {
                    case 7:
                    case 9: {
                        listener.onReady();
                        listener.onMessage("读卡未成功IC卡被拔出，请重试");
                        Timer timer1 = new Timer();
                        timer1.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer1.cancel();
                                startCardCheck();
                            }
                        }, 2000);
                        break;
                    }

                    case 12: {
                        listener.onProgress(null, encryptedTrack2);
                        // In state 12 only result type 9 delivers card data; a contact card also
                        // gets its AID in hex. Any other type aborts and retries after two
                        // seconds.
                        if (type == 9) {
                            if (cardMode == 1) {
                                cardInformation.putString("aid", Utils.bytesToHex(engine.getCurrentAppInfo().getAid()));
                                listener.onCardRead(Card.ICCard, cardInformation, GetCardType.contactIC);
                            } else {
                                listener.onCardRead(Card.ICCard, cardInformation, GetCardType.contactlessIC);
                            }
                            engine.abortPBOC();
                        } else {
                            engine.abortPBOC();
                            listener.onReady();
                            listener.onMessage("读卡未成功IC卡被拔出，请重试");
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    startCardCheck();
                                }
                            }, 2000);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onRequestOnlineProcess(Bundle cardInformation) {
                // The online step itself is left to the listener: the AID, collected PIN block and
                // encrypted track 2 are passed on with the card data, and the local PBOC flow is
                // then aborted.
                cardInformation.putString("aid", Utils.bytesToHex(engine.getCurrentAppInfo().getAid()));
                listener.onProgress(pinBlock, encryptedTrack2);
                if (cardMode == 1) {
                    listener.onCardRead(Card.ICCard, cardInformation, GetCardType.contactIC);
                } else {
                    listener.onCardRead(Card.ICCard, cardInformation, GetCardType.contactlessIC);
                }
                engine.abortPBOC();
            }

            @Override
            public void onRequestAmount() {
                switch (state) {
                    case 7:
                    case 12:
                        // An amount is imported only in states 7 and 12; in other states the
                        // request gets no answer here.
                        engine.importAmount(txnType);
                        break;
                }
            }

            @Override
            public void onSelectApplication(List<String> listAID) {
                // Application selection and the certificate and card confirmations are answered
                // automatically without asking the user.
                engine.importAppSelect(1);
            }

            @Override
            public void onConfirmCertInfo(String ecashBalance, String electricCashBalanceLimit) {
                engine.importCertConfirmResult(1);
            }

            @Override
            public void onConfirmCardInfo(Bundle extraData) {
                engine.importCardConfirmResult(true);
            }

            /**
             * 卡片验证回调函数
             */
            @Override
            public void onRequestInputPIN(boolean isOnlinePin, int remainCount) {
                listener.onReady();
                if (isOnlinePin) {
                    // 获取pan
                    pan = engine.getTransData("PAN");
                    String track2 = engine.getTransData("TRACK2");
                    Log.e("test-"+"2磁", track2.length() + "");
                    // 加密二磁道末尾前的16位数据
                    int isEven = track2.length() % 2 == 0 ? 2 : 1;
                    String cardNumberBefore = track2.substring(0, track2.length() - (16 + isEven));
                    String cardNumber = track2.substring(track2.length() - (16 + isEven), track2.length() - isEven);
                    String cardNumberAfter = track2.substring(track2.length() - isEven, track2.length());
                    // '=' becomes 'D' so the block is valid hex and converts to 8 bytes for the
                    // pinpad.
                    cardNumber = cardNumber.replace("=", "D");
                    byte[] content = pinpad.encrypt(256, 3, BytesUtil.hexToBytes(cardNumber));
                    String encryptresult = BytesUtil.bytesToHex(content);
                    // The encrypted hex is spliced back between the untouched head and tail.
                    encryptedTrack2 = cardNumberBefore + encryptresult + cardNumberAfter;
                    Log.e("test_"+"加密后的2磁", encryptedTrack2.length() + "");

                    icPinEntry = new PinpadSample(context) {
                        @Override
                        protected void onPinResult(byte[] pinBytes, boolean isOnlinePin) {
                            Log.e("test-"+"密码", pinBytes.length + "");
                            pinBlock = StringUtil.bytesToHex(pinBytes);
                            // The engine receives the bytes of the hex text, not the raw PIN
                            // bytes.
                            engine.importPin(1, pinBlock.getBytes());
                        }

                        @Override
                        protected void onError(String message) {
                        }

                        @Override
                        protected void onPinStart(int sizeOfPin, Boolean isBypass) {
                            if (isBypass) {
                                listener.onChoose(new ChooseListener() {
                                    @Override
                                    public void onChoose(boolean SkipPin) {
                                        if (!SkipPin) {
                                            icPinEntry.startPinInput(new byte[]{6}, pan);
                                        }
                                    }
                                });
                            }
                            Log.e("test-"+"密码个数", sizeOfPin + "");
                        }
                    };
                    icPinEntry.startPinInput(new byte[]{6}, pan);
                } else {
                    // For offline PIN the engine is told with 0 and no data.
                    engine.importPin(0, null);
                }

            }
        };
    }

    /**
     * Stores the code as text, looks up its message in ErrorCode and delivers the result to the
     * listener.
     */
    private void reportError(int errorCode) {
        this.errorCode = "" + errorCode;
        payResult.setRetCode(this.errorCode);
        payResult.setRetMsg(ErrorCode.describeError(this.errorCode));
        listener.onResult(payResult);
    }

    /**
     * Callbacks read state when they fire, so a change takes effect on the next detection or PBOC
     * callback.
     */
    public void setState(int state) {
        this.state = state;
    }
}
