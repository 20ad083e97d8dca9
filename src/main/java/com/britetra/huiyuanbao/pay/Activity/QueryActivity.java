/*
 * Runs a bank-card balance inquiry. It reads a card through PosCommControl, encrypts track data
 * with the Pinpad, sends an ISO 8583 query over a socket and opens QueryResultActivity with the
 * balance. onCreate logs in to DeviceService, loads the merchant and terminal ids, opens the
 * Pinpad and starts reading; PosCommControl then calls back through the PosCommListener methods.
 * onCardRead fills the card fields and starts a QueryThread, which reads those fields together
 * with pinBlock from onProgress to build the request. Screen updates from callbacks and the thread
 * go through messageHandler, whose message codes drive the tip dialog and the progress dialog.
 */
package com.britetra.huiyuanbao.pay.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britetra.huiyuanbao.pay.Bean.Card;
import com.britetra.huiyuanbao.pay.Bean.ChooseListener;
import com.britetra.huiyuanbao.pay.Bean.GetCardType;
import com.britetra.huiyuanbao.pay.Bean.OnecommPayRequest2;
import com.britetra.huiyuanbao.pay.Control.PosCommControl;
import com.britetra.huiyuanbao.pay.R;
import com.britetra.huiyuanbao.pay.bao5.ErrorCode;
import com.britetra.huiyuanbao.pay.bao5.OnecommPayRet;
import com.britetra.huiyuanbao.pay.bao5.PosCommListener;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Request;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Response;
import com.britetra.huiyuanbao.pay.iso8583util.MacException;
import com.britetra.huiyuanbao.pay.iso8583util.SocketUtil;
import com.britetra.huiyuanbao.pay.utils.ICUtil;
import com.britetra.huiyuanbao.pay.utils.PayUtil;
import com.britetra.huiyuanbao.pay.utils.SaveUtil;
import com.britetra.huiyuanbao.pay.utils.Utils;
import com.britetra.huiyuanbao.pay.view.ExplainWindow;
import com.britetra.huiyuanbao.pay.view.ReadProgressDialog;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;
import com.landicorp.android.eptapi.pinpad.Pinpad;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.pbocengine.util.TLVDataList;
import com.landicorp.pinpad.IntWraper;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements PosCommListener so PosCommControl, created in onCreate with this activity as its
 * listener, can report reader readiness, card data, messages, progress and errors here.
 */
public class QueryActivity extends BaseActivity implements PosCommListener {

    private ReadProgressDialog progressDialog;
    private ImageView backView;
    private LinearLayout passwordLayout;
    private Button deleteButton, confirmButton,
            exitButton;
    private LinearLayout voucherLayout;
    private TextView titleBack,  titleName, voucherText;
    private FrameLayout tradeTipsLayout;
    private Button explainButton;
    private OnecommPayRequest2 request;
    private ExplainWindow explainWindow;
    private FrameLayout passwordFrame;
    private OnecommPayRet payRet = new OnecommPayRet();
    AlertDialog.Builder dialogBuilder = null;
    private ImageView passwordView1, passwordView2, passwordView3,
            passwordView4, passwordView5, passwordView6;
    /**
     * pinBlock is set only by onProgress. encryptedTrack3 stays null unless a swiped card has a
     * non-empty third track.
     */
    private String pinBlock, encryptedTrack3;
    /*2磁加密过后的信息*/
    private String encryptedTrack2;
    /**
     * Filled only for chip cards in onCardRead. For swiped cards they stay null, and the request
     * builder is told which kind was read through isSwipeCard.
     */
    private String pan, expiredDate, cardSequence, arqcData;
    private String terminalId, merchantId;
    private String errorCode;
    private Context context;
    private PosCommControl posCommControl;
    //提示Message
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int arg = msg.arg1;
            switch (msg.what) {
                case 0:
                    final RelativeLayout all = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
                    // dialogBuilder is set once and never cleared, so only the first code-0
                    // message in the life of this activity opens a dialog; later ones show
                    // nothing.
                    if (dialogBuilder == null) {
                        dialogBuilder = new AlertDialog.Builder(context);
                        final AlertDialog dialog = dialogBuilder.create();
                        dialog.show();
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        params.width = 400;
                        params.height = 200;
                        dialog.getWindow().setAttributes(params);
                        dialog.getWindow().setContentView(all);
                        dialog.setCanceledOnTouchOutside(false);

                        // The Timer runs its task on its own background thread after 2000 ms and
                        // cancels itself after that single run.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                timer.cancel();
                                // arg was copied into a final local above because the Message may
                                // be recycled once handleMessage returns, before the timer fires.
                                if (arg == 1) {
                                    finish();
                                }
                            }
                        }, 2000);
                        TextView msgText = (TextView) all.findViewById(R.id.msg);
                        msgText.setText((String) msg.obj);
                    }
                    break;
                case -1:
                    if (progressDialog != null) progressDialog.dismiss();
                    break;
                case 2:
                    // Any exception from updating or showing the progress dialog is printed, and
                    // the message has no other effect.
                    try {
                        progressDialog.setLoadingText((String) msg.obj);
                        progressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    if (progressDialog != null) progressDialog.dismiss();
                    PayUtil.returnMessage(QueryActivity.this, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private boolean busy = false;
    /**
     * One Pinpad instance serves both the track encryption in onCardRead and the request builder
     * in QueryThread. It is opened in onCreate.
     */
    private Pinpad pinpad = new Pinpad(1, "IPP");

    private boolean pinStarted = false;
    private boolean pinFinished = false;
    private final int timeoutSeconds = 60;
    private boolean isSwipeCard = false;
    private boolean cardRead = false;
    private boolean ready = true;
    private boolean closeWhenDone = false;

    private void initViews() {
        backView = (ImageView) findViewById(R.id.goback);
        titleBack = (TextView) findViewById(R.id.title_back);
        titleName = (TextView) findViewById(R.id.title_name);

        titleName.setText("余额查询");
        voucherText = (TextView) findViewById(R.id.voucher);
        tradeTipsLayout = (FrameLayout) findViewById(R.id.trade_tips);
        explainButton = (Button) findViewById(R.id.trade_explain);
        passwordFrame = (FrameLayout) findViewById(R.id.trade_mima);
        passwordView1 = (ImageView) findViewById(R.id.password1);
        passwordView2 = (ImageView) findViewById(R.id.password2);
        passwordView3 = (ImageView) findViewById(R.id.password3);
        passwordView4 = (ImageView) findViewById(R.id.password4);
        passwordView5 = (ImageView) findViewById(R.id.password5);
        passwordView6 = (ImageView) findViewById(R.id.password6);
        passwordLayout = (LinearLayout) findViewById(R.id.trade_mima_layout);
        voucherLayout = (LinearLayout) findViewById(R.id.layout_voucher);
        voucherLayout.setVisibility(View.GONE);
        deleteButton = (Button) findViewById(R.id.trade_mima_delete);
        confirmButton = (Button) findViewById(R.id.trade_mima_confirm);
        exitButton = (Button) findViewById(R.id.trade_exit);
    }

    @Override
    public void onReady() {
        messageHandler.sendEmptyMessage(-1);
    }

    @Override
    public void onCardRead(Card cardtype, Bundle mcardinfo, GetCardType gectype) {
        // Both branches mark cardRead and start a fresh QueryThread for each read. Other card
        // types are ignored and no query is sent.
        switch (cardtype) {
            case SwipeCard:
                cardRead = true;
                /*设置获取到的是磁卡*/
                isSwipeCard = true;
                /*获取明文*/
                String track3 = mcardinfo.getString("TRACK3");
                String track2 = mcardinfo.getString("TRACK2");

                // An empty third track skips encryption and leaves encryptedTrack3 as it was.
                if (track3.length() != 0) {
                    // Only the 16 characters that end one or two places before the end are
                    // encrypted. The clear tail is 1 character for an odd length and 2 for an even
                    // one. For a 37-character track the slice is indexes 20 to 35, and the last
                    // character stays plain.
                    int track3Plus = track3.length() % 2 == 0 ? 2 : 1;
                    String track33 = track3.substring(track3.length() - (track3Plus + 16), track3.length() - track3Plus);
                    //对3磁加密
                    byte[] track3Byte = BytesUtil.hexToBytes(track33.replace("=", "D"));
                    byte[] track3EncryptData = pinpad.encrypt(256, 3, track3Byte);
                    //拼装加密后的3磁信息
                    String track = Utils.bytesToHex(track3EncryptData);
                    // The ciphertext hex replaces the slice in place, between the clear prefix and
                    // the clear tail.
                    encryptedTrack3 = track3.substring(0, track3.length() - (track3Plus + 16)) + track + track3.substring(track3.length() - track3Plus, track3.length());
                }

                /*2磁信息*/
                int track2Plus = track2.length() % 2 == 0 ? 2 : 1;
                String track22 = track2.substring(track2.length() - (track2Plus + 16), track2.length() - track2Plus);
                //对2磁加密
                byte[] track2Byte = BytesUtil.hexToBytes(track22.replace("=", "D"));
                byte[] track2EncryptData = pinpad.encrypt(256, 3, track2Byte);
                //拼装加密后的2磁信息
                String track2Encrypt = BytesUtil.bytesToHex(track2EncryptData);
                encryptedTrack2 = track2.substring(0, track2.length() - (track2Plus + 16)) + track2Encrypt + track2.substring(track2.length() - track2Plus, track2.length());

                QueryThread queryThread = new QueryThread();
                queryThread.start();
                break;
            case ICCard:
                // Chip cards supply clear PAN, expiry and sequence fields plus ARQC TLV data,
                // which ICUtil.buildIcData turns into the IC data string. No track encryption is
                // done in this branch.
                pan = mcardinfo.getString("PAN");
                expiredDate = mcardinfo.getString("EXPIRED_DATE");
                cardSequence = mcardinfo.getString("CARD_SN");
                arqcData = ICUtil.buildIcData(TLVDataList
                        .fromHex(mcardinfo.getString("ARQC_TLV")));
                isSwipeCard = false;
                cardRead = true;
                QueryThread queryThreadIC = new QueryThread();
                queryThreadIC.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChoose(ChooseListener chooseListener) {
    }

    @Override
    public void onResult(OnecommPayRet result) {
        // Final results from PosCommControl go straight back to the caller, and this screen
        // closes.
        PayUtil.returnResult(QueryActivity.this, result);
        finish();
    }

    @Override
    public void onMessage(String message) {
        Message msg = new Message();
        msg.what = 0;
        // arg1 = 1 makes the tip dialog finish the activity when its two seconds are up.
        msg.arg1 = 1;
        msg.obj = message;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onProgress(String messagePINBlock, String messagePIN) {
        // Assigns the second argument to encryptedTrack2, replacing any value set from a swipe.
        // Both fields are read when QueryThread builds the request.
        pinBlock = messagePINBlock;
        encryptedTrack2 = messagePIN;
    }

    @Override
    public void onError(String message) {
        // Errors are shown as progress-dialog text (code 2) rather than in a tip dialog.
        messageHandler.sendMessage(messageHandler.obtainMessage(2, message));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revoke);

        initViews();
        context = this;
        Intent intent = getIntent();
        request = intent.getParcelableExtra("request");
        // Login failures are only printed. Setup continues and PosCommControl is created
        // regardless. onDestroy logs out to pair with this call.
        try {
            DeviceService.login(context);
        } catch (ServiceOccupiedException e) {
            e.printStackTrace();
        } catch (ReloginException e) {
            e.printStackTrace();
        } catch (UnsupportMultiProcess unsupportMultiProcess) {
            unsupportMultiProcess.printStackTrace();
        } catch (RequestException e) {
            e.printStackTrace();
        }
        posCommControl = new PosCommControl(context, this);
        progressDialog = new ReadProgressDialog(this);
        progressDialog.setCancelable(false);
        /*初始化Pinpad*/
        HashMap<String, Object> map = SaveUtil.getMerchantInfo();
        merchantId = (String) map.get("merId");
        terminalId = (String) map.get("termId");
        // The query request needs both ids. Without them the reader is never started, and result
        // code -8 is returned to the caller and shown with its message.
        if (!Utils.isEmpty(merchantId)&&!Utils.isEmpty(terminalId)) {
            // 打开Pinpad模块设备
            if (!pinpad.open()) {
                Log.e("test-打开Pinpad失败", Pinpad.getErrorDescription(pinpad.getLastError()));
            }
            // 初始化安全模块
            if (!pinpad.queryWorkMode(new IntWraper())) {
                boolean success = pinpad.enterWorkMode();
                Log.e("test-切换工作模式", "" + success);
                if (!success) {
                    Log.e("test-切换工作模式失败", "---");
                }
            }
            // Card reading starts only after the Pinpad is prepared, since onCardRead encrypts
            // with it right away.
            posCommControl.setState(9);
            posCommControl.startReading(0);
            explainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    explainWindow = new ExplainWindow(QueryActivity.this);
                    explainWindow.showAtLocation((View) findViewById(R.id.trade_tips), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                            0, 0);
                }
            });
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payRet.setRetCode("-2");
                    payRet.setRetMsg(ErrorCode.describeError("-2"));
                    PayUtil.returnResult(QueryActivity.this, payRet);
                    finish();
                }
            });
        } else {
            errorCode = "-8";
            payRet.setRetCode(errorCode);
            payRet.setRetMsg(ErrorCode.describeError(errorCode));
            PayUtil.returnResult(this, payRet);
            PayUtil.returnMessage(this, payRet.getRetMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops posCommControl before logging out of DeviceService, undoing onCreate's setup in
        // reverse order.
        if (posCommControl != null)
            posCommControl.stop();
        DeviceService.logout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so leaving goes through the back arrow or a reported result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs the network round trip off the UI thread. Dialog updates go through messageHandler,
     * while startActivity, finish and PayUtil.returnResult are called directly from this thread.
     */
    class QueryThread extends Thread {
        private String requestData;
        private String requestCode;

        @Override
        public void run() {
            super.run();
            messageHandler.sendMessage(messageHandler.obtainMessage(2, "查询中，请稍候..."));
            requestData = request.getTradeMsgType();
            requestCode = request.getHeader();
            // Local time as HHmmss, so 14:05:09 becomes "140509", is passed to the request
            // builder.
            SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
            Date mDate = new Date();
            String time = sdf.format(mDate);
            // Any card field not set for the card type read stays null when passed in.
            byte[] data = ISO8583Request.buildQueryRequest(pinpad, pan, requestData, requestCode, merchantId, terminalId, time, encryptedTrack2, encryptedTrack3, pinBlock, expiredDate, cardSequence, arqcData, isSwipeCard, cardRead);
            try {
                ISO8583Response response = SocketUtil.connect(context).sendRequest(data);
                String retCode = response.getResponseCode();
                Log.e("pay_retCode", retCode);
                // Success requires "00", and a result screen opens only when field 54 is present
                // and its balance type is C. Any other successful reply starts no result screen.
                if ("00".equals(retCode)) {
                    if (response.getFields().containsKey(54)) {
                        // The first 4 characters of field 54 are dropped, and the rest is
                        // converted with Utils.packBcd and read as text. Characters 0-1 are taken
                        // as currencyCode, character 7 as the balance type, and everything from 8
                        // on as the balance, which is passed on unchanged.
                        String addition = response.getFields().get(54).substring(4);
                        byte[] finaladdition = Utils.packBcd(addition.getBytes());
                        String allq = new String(finaladdition);
                        String currencyCode = allq.substring(0, 2);
                        /*金额*/
                        String finalBalance = allq.substring(8);
                        String balanceType = allq.substring(7, 8);
                        if (balanceType.equals("C")) {
                            Intent intent = new Intent(QueryActivity.this, QueryResultActivity.class);
                            intent.putExtra("bank", "未知");
                            String field2 = response.getFields().get(2);
                            // Field 2 carries a two-digit length prefix, so "16" followed by 16
                            // digits yields just those 16 digits as cardNum.
                            intent.putExtra("cardNum", field2.substring(2, 2 + Integer.parseInt(field2.substring(0, 2))));
                            intent.putExtra("balance", finalBalance);
                            intent.putExtra("retCode", retCode);
                            startActivity(intent);
                            // Hides the progress dialog before this screen finishes.
                            // QueryResultActivity reports the result to the caller later.
                            messageHandler.sendEmptyMessage(-1);
                            finish();
                        }
                    }
                } else {
                    //交易失败
                    payRet.setRetCode(retCode);
                    payRet.setRetMsg(ErrorCode.describeError(retCode));
                    messageHandler.sendMessage(messageHandler.obtainMessage(3, payRet.getRetMsg()));
                    PayUtil.returnResult(QueryActivity.this, payRet);
                }
            } catch (MacException e) {
                // A MAC failure reports -17 on screen through code 3. This branch makes no
                // PayUtil.returnResult call.
                e.printStackTrace();
                Log.e("终端mac验证错误", "22");
                errorCode = "-17";
                payRet.setRetCode(errorCode);
                payRet.setRetMsg(ErrorCode.describeError(errorCode));
                messageHandler.sendMessage(messageHandler.obtainMessage(3, payRet.getRetMsg()));
            } catch (SocketTimeoutException e) {
                // A timeout reports -15 to the caller and closes the screen.
                e.printStackTrace();
                Log.e("交易超时", "22");
                errorCode = "-15";
                payRet.setRetCode(errorCode);
                payRet.setRetMsg(ErrorCode.describeError(errorCode));
                PayUtil.returnResult(QueryActivity.this, payRet);
                messageHandler.sendMessage(messageHandler.obtainMessage(3, payRet.getRetMsg()));
                finish();
            } catch (Exception e) {
                // Any other failure, including a parse error while reading the reply fields,
                // becomes -12.
                e.printStackTrace();
                Log.e("Test-exception", String.valueOf(e.getMessage()));
                payRet.setRetCode("-12");
                payRet.setRetMsg(ErrorCode.describeError("-12"));
                PayUtil.returnResult(QueryActivity.this, payRet);
                messageHandler.sendMessage(messageHandler.obtainMessage(3, payRet.getRetMsg()));
            } finally {
                if (closeWhenDone) {
                    messageHandler.sendEmptyMessage(-1);
                }
            }
        }
    }
}
