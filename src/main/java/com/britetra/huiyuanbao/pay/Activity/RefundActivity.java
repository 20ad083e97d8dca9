/*
 * Runs the bank-card refund screen. It opens the PIN pad, logs in to the device service and starts
 * the card reader, then reacts to the reader's PosCommListener callbacks by posting Handler
 * messages that show or dismiss a progress dialog, a timed notice or a cancel prompt. When a
 * swiped or chip card is read, a 16-character slice near the end of each track is encrypted by the
 * PIN pad. The card data then goes into RefundInfo and on to RefundInputActivity, and this screen
 * finishes. Result codes are posted as JSON to a notify URL, and NoticeEvent posts on EventBus
 * hand the final result back through PayUtil.
 */
package com.britetra.huiyuanbao.pay.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.britetra.huiyuanbao.pay.Bean.HttpSend;
import com.britetra.huiyuanbao.pay.Bean.NoticeEvent;
import com.britetra.huiyuanbao.pay.Bean.OnecommPayRequest2;
import com.britetra.huiyuanbao.pay.Bean.RefundInfo;
import com.britetra.huiyuanbao.pay.Control.PosCommControl;
import com.britetra.huiyuanbao.pay.R;
import com.britetra.huiyuanbao.pay.bao5.ErrorCode;
import com.britetra.huiyuanbao.pay.bao5.OnecommPayRet;
import com.britetra.huiyuanbao.pay.bao5.PosCommListener;
import com.britetra.huiyuanbao.pay.utils.PayUtil;
import com.britetra.huiyuanbao.pay.utils.SPUtil;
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
import com.landicorp.pinpad.IntWraper;
import com.youzan.mobile.zannet.ServerHost;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fields filled in onCreate (merchant, terminal, request, order number) and by reader callbacks
 * (auth code, card data) are read later by onCardRead and sendResult.
 */
public class RefundActivity extends BaseActivity implements PosCommListener {
    private ImageView goBackImage;
    private TextView titleView;
    private LinearLayout voucherLayout;
    private TextView voucherView;
    private FrameLayout tradeTipsLayout;
    private Button explainButton;
    private ExplainWindow explainWindow;
    private GetCardType cardType;
    /**
     * 刷卡器
     */
    private PosCommControl posCommControl;
    /**
     * 密钥
     */
    private Pinpad pinpad;
    /**
     * Set by onChoose just before message 5 is sent; the cancel prompt's buttons answer through
     * it.
     */
    private ChooseListener chooseListener;
    private String merchantId;
    private String termId;
    /**
     * Written by onProgress and copied into RefundLine8; it stays null if no progress callback
     * came before the card was read.
     */
    private String authCode;
    /**
     * Written by onProgress, then overwritten with the locally encrypted track in both card
     * branches of onCardRead.
     */
    private String encryptedTrack2;
    /**
     * Stays at its earlier value, null on a first read, when the card gives an empty track 3.
     */
    private String encryptedTrack3;
    private String pan;
    private String expiredDate;
    private String cardSn;
    private String notifyUrl;
    private String orderNum;
    private ReadProgressDialog progressDialog;
    private String retCode;

    private Context context;

    private OnecommPayRequest2 payRequest;

    /**
     * Result handed back to the caller; the back button and NoticeEvent fill its code, message and
     * received flag.
     */
    private OnecommPayRet payResult = new OnecommPayRet();
    /**
     * Created on the first message 0 and reused, so each notice is a new dialog built from the
     * same builder.
     */
    AlertDialog.Builder dialogBuilder = null;
    private boolean isSwipe = false;
    private boolean isOffline = false;

    /**
     * Message codes: 1 hides the trade tips, 2 shows the progress dialog with obj as text, 3
     * passes obj to PayUtil.returnMessage, -1 dismisses the dialog, 0 shows a two-second notice
     * and 5 asks whether to cancel.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    tradeTipsLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    // A failure to show the dialog is printed and swallowed, so the handler keeps
                    // working.
                    try {
                        String confirm = (String) msg.obj;
                        progressDialog.setLoadingText(confirm);
                        progressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    PayUtil.returnMessage(RefundActivity.this, (String) msg.obj);
                    break;
                case -1:
                    // Guarded so a dismiss that arrives before the dialog exists does nothing.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 0:
                    // A fresh layout is inflated for each notice, so no view is shared between
                    // dialogs.
                    RelativeLayout toastLayout = (RelativeLayout) LayoutInflater.from(context)
                            .inflate(R.layout.dialog_tips, null);

                    if (dialogBuilder == null) {
                        dialogBuilder = new AlertDialog.Builder(context);
                    }
                    final AlertDialog dialog = dialogBuilder.create();
                    dialog.show();
                    // The 400 by 200 size is in pixels and is applied after show(), once the
                    // dialog's window is set up; setContentView then puts the inflated layout in
                    // place of the default content.
                    WindowManager.LayoutParams params = dialog.getWindow()
                            .getAttributes();
                    params.width = 400;
                    params.height = 200;
                    dialog.getWindow().setAttributes(params);
                    dialog.getWindow().setContentView(toastLayout);
                    dialog.setCanceledOnTouchOutside(false);
                    // 两秒后自动消失
                    final Timer timer = new Timer();
                    // One-shot task: after 2000 ms it dismisses the notice and cancels the timer
                    // so its thread ends.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            timer.cancel();
                        }

                    }, 2000);
                    // The text can be set after setContentView because toastLayout is the same
                    // view now shown.
                    TextView message = (TextView) toastLayout
                            .findViewById(R.id.msg);
                    message.setText((String) msg.obj);
                    break;
                case 5:
                    // The prompt is not cancelable, so the listener is answered only through the
                    // Yes or No button.
                    Log.e("test-密码输入取消", "---------");
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("是否取消交易");
                    builder.setTitle("提示");
                    builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes tells the reader to cancel, shows a cancelling message and posts
                            // result code -2 to the notify URL; No only lets the reader go on.
                            chooseListener.onChoose(true);
                            handler.sendMessage(handler.obtainMessage(2,
                                    "交易取消中"));
                            sendResult("-2");
                        }
                    });
                    builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            chooseListener.onChoose(false);
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                default:
                    break;
            }
        }
    };

    /**
     * Needs setContentView first, since every lookup reads the inflated activity_revoke layout.
     */
    private void initViews() {
        goBackImage = (ImageView) findViewById(R.id.goback);
        titleView = (TextView) findViewById(R.id.title_name);
        titleView.setText("银行卡退货");
        voucherLayout = (LinearLayout) findViewById(R.id.layout_voucher);
        voucherLayout.setVisibility(View.GONE);
        voucherView = (TextView) findViewById(R.id.voucher);
        tradeTipsLayout = (FrameLayout) findViewById(R.id.trade_tips);
        explainButton = (Button) findViewById(R.id.trade_explain);

    }

    /**
     * 刷卡器布置完成
     */
    @Override
    public void onReady() {
        // The reader is ready, so any loading dialog is dismissed.
        handler.sendEmptyMessage(-1);
    }

    /**
     * 刷卡器返回信息
     *
     * @param card      刷卡类型
     * @param bundle    个人信息
     * @param cardType  卡类型
     */
    @Override
    public void onCardRead(Card card, Bundle bundle, GetCardType cardType) {
        // Both card branches encrypt the tracks, fill RefundInfo, start RefundInputActivity and
        // finish this screen; other card kinds leave the screen waiting.
        this.cardType = cardType;
        Intent it = new Intent(this, RefundInputActivity.class);
        // The swipe branch sets no Line4 or Line5, so those keep whatever the object held before.
        RefundInfo resultRefundInfo = RefundInfo.getInstance();
        resultRefundInfo.setRefundLine9(orderNum);
        switch (card) {
            case SwipeCard:
                isSwipe = true;
                pan = bundle.getString("PAN");
                String track3 = bundle.getString("TRACK3");
                String track2 = bundle.getString("TRACK2");
                //对需要的部分 进行密钥加密传送
                if (track3.length() != 0) {
                    String partenTrack3;
                    // The slice is the 16 characters before a 2-character tail for even lengths or
                    // a 1-character tail for odd ones; e.g. length 37 gives substring(20, 36) and
                    // keeps index 36 as the tail.
                    if (track3.length() % 2 == 0) {
                        partenTrack3 = track3.substring(track3.length() - 16 - 2, track3.length() - 2);
                    } else {
                        partenTrack3 = track3.substring(track3.length() - 16 - 1, track3.length() - 1);
                    }
                    // '=' is replaced with 'D' so the slice is all hex digits; 16 hex characters
                    // become 8 bytes.
                    byte[] track3InfoBuffer3 = BytesUtil.hexToBytes(partenTrack3.replace("=", "D"));
                    // Needs the pad opened in onCreate; the arguments are passed to the pad as
                    // given.
                    byte[] encryptInfo = pinpad.encrypt(256, 0x03, track3InfoBuffer3);
                    String encryptTrack3_2String = Utils.bytesToHex(encryptInfo);
                    int lengthTrack3 = track3.length();
                    if (lengthTrack3 % 2 == 0) {
                        // Rebuilds the track as prefix, encrypted hex and original tail; for
                        // length 38 that is substring(0, 20) + cipher + substring(36, 38).
                        encryptedTrack3 = track3.substring(0, track3.length() - 16 - 2) + encryptTrack3_2String + track3.substring(track3.length() - 2, track3.length());
                    } else {
                        encryptedTrack3 = track3.substring(0, track3.length() - 16 - 1) + encryptTrack3_2String + track3.substring(track3.length() - 1, track3.length());

                    }
                    Log.e("test_加密后的3磁", String.valueOf(encryptedTrack3.length()));
                }
                // Track 2 is not checked for emptiness, so it must hold at least 17 characters
                // (odd) or 18 (even), or substring throws.
                String partenTrack2;
                if (track2.length() % 2 == 0) {
                    partenTrack2 = track2.substring(track2.length() - 16 - 2, track2.length() - 2);
                } else {
                    partenTrack2 = track2.substring(track2.length() - 16 - 1, track2.length() - 1);
                }
                byte[] track2InfoBuffer = BytesUtil.hexToBytes(partenTrack2.replace("=", "D"));
                byte[] encryptInfo = pinpad.encrypt(256, 0x03, track2InfoBuffer);

                String encryptTrack2_2String = BytesUtil.bytesToHex(encryptInfo);
                int i = track2.length();
                if (i % 2 == 0) {
                    encryptedTrack2 = track2.substring(0, track2.length() - 16 - 2) + encryptTrack2_2String + track2.substring(track2.length() - 2, track2.length());
                } else {
                    encryptedTrack2 = track2.substring(0, track2.length() - 16 - 1) + encryptTrack2_2String + track2.substring(track2.length() - 1, track2.length());
                }
                Log.e("test_加密后的2磁", String.valueOf(encryptedTrack2.length()));
                //记录银行卡获得信息
                resultRefundInfo.setRefundLine3(pan);
                resultRefundInfo.setRefundLine1(payRequest.getTradeMsgType());//订单号
                resultRefundInfo.setRefundFlagTwo(isOffline);//是否离线
                resultRefundInfo.setRefundLine8(authCode);//授权码
                resultRefundInfo.setRefundLine2(payRequest.getHeader());//总金额
                resultRefundInfo.setRefundLine6(encryptedTrack2);//加密2磁
                resultRefundInfo.setRefundLine7(encryptedTrack3);//加密3磁
                resultRefundInfo.setRefundFlag(isSwipe);
                resultRefundInfo.setCardType(cardType);
                //部分参数 传递给下个退款页面
                it.putExtra("refundInfo", resultRefundInfo);
                // finish() right after starting the next screen runs onDestroy, which stops the
                // reader and logs out of the device service.
                startActivity(it);
                finish();
                break;
            // Same encryption as the swipe branch; here PAN, expiry date and card serial number
            // are read after the tracks, and the last two also go into RefundInfo.
            case ICCard:
                String track3s = bundle.getString("TRACK3");
                String track2s = bundle.getString("TRACK2");
                //对需要的部分 进行密钥加密传送
                if (track3s.length() != 0) {
                    String partenTrack3;
                    if (track3s.length() % 2 == 0) {
                        partenTrack3 = track3s.substring(track3s.length() - 16 - 2, track3s.length() - 2);
                    } else {
                        partenTrack3 = track3s.substring(track3s.length() - 16 - 1, track3s.length() - 1);
                    }
                    byte[] track3InfoBuffer3 = BytesUtil.hexToBytes(partenTrack3.replace("=", "D"));
                    byte[] encryptInfo3 = pinpad.encrypt(256, 0x03, track3InfoBuffer3);
                    String encryptTrack3_2String = Utils.bytesToHex(encryptInfo3);
                    int lengthTrack3 = track3s.length();
                    if (lengthTrack3 % 2 == 0) {
                        encryptedTrack3 = track3s.substring(0, track3s.length() - 16 - 2) + encryptTrack3_2String + track3s.substring(track3s.length() - 2, track3s.length());
                    } else {
                        encryptedTrack3 = track3s.substring(0, track3s.length() - 16 - 1) + encryptTrack3_2String + track3s.substring(track3s.length() - 1, track3s.length());

                    }
                    Log.e("test_加密后的3磁", String.valueOf(encryptedTrack3.length()));
                }
                String partenTrack2s;
                if (track2s.length() % 2 == 0) {
                    partenTrack2s = track2s.substring(track2s.length() - 16 - 2, track2s.length() - 2);
                } else {
                    partenTrack2s = track2s.substring(track2s.length() - 16 - 1, track2s.length() - 1);
                }
                byte[] track2InfoBuffers = BytesUtil.hexToBytes(partenTrack2s.replace("=", "D"));
                byte[] encryptInfos = pinpad.encrypt(256, 0x03, track2InfoBuffers);

                String encryptTrack2_2Strings = BytesUtil.bytesToHex(encryptInfos);
                int is = track2s.length();
                if (is % 2 == 0) {
                    encryptedTrack2 = track2s.substring(0, track2s.length() - 16 - 2) + encryptTrack2_2Strings + track2s.substring(track2s.length() - 2, track2s.length());
                } else {
                    encryptedTrack2 = track2s.substring(0, track2s.length() - 16 - 1) + encryptTrack2_2Strings + track2s.substring(track2s.length() - 1, track2s.length());
                }
                Log.e("test_加密后的2磁", String.valueOf(encryptedTrack2.length()));
                //记录银行卡信息
                pan = bundle.getString("PAN");
                expiredDate = bundle.getString("EXPIRED_DATE");
                cardSn = bundle.getString("CARD_SN");
                isSwipe = false;
                //记录银行卡获得信息
                resultRefundInfo.setRefundLine3(pan);
                resultRefundInfo.setRefundLine1(payRequest.getTradeMsgType());//订单号
                resultRefundInfo.setRefundFlagTwo(isOffline);//是否离线
                resultRefundInfo.setRefundLine8(authCode);//授权码
                resultRefundInfo.setRefundLine2(payRequest.getHeader());//总金额
                resultRefundInfo.setRefundLine6(encryptedTrack2);//加密2磁
                resultRefundInfo.setRefundLine7(encryptedTrack3);//加密3磁
                resultRefundInfo.setRefundFlag(isSwipe);
                resultRefundInfo.setRefundLine5(cardSn);
                resultRefundInfo.setRefundLine4(expiredDate);
                resultRefundInfo.setCardType(cardType);
                //部分参数 传递给下个退款页面
                it.putExtra("refundInfo", resultRefundInfo);
                startActivity(it);
                finish();
                break;
            // Other card kinds are ignored and reading state is left as it is.
            default:
                break;
        }
    }

    /**
     * 密码输入和取消
     */
    @Override
    public void onChoose(ChooseListener listener) {
        // The listener is stored before message 5 is queued, so the prompt's buttons can reach it.
        chooseListener = listener;
        handler.sendMessage(handler.obtainMessage(5));
    }

    /**
     * 退货结果
     *
     * @param payResult 支付结果
     */
    @Override
    public void onResult(OnecommPayRet payResult) {
        // The reader's message is shown in the progress dialog, and its code is posted to the
        // notify URL.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = payResult.getRetMsg();
        handler.sendMessage(msg);
        sendResult(payResult.getRetCode());
    }

    /**
     * 刷卡器返回信息
     */
    @Override
    public void onMessage(String confirm) {
        // arg1 is not read by the handler; only obj reaches the notice text.
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 1;
        msg.obj = confirm;
        handler.sendMessage(msg);
    }

    /**
     * 保存授权码和加密2磁
     */
    @Override
    public void onProgress(String progressStr, String message) {
        // Both values are just kept in fields; onCardRead later copies authCode and replaces
        // encryptedTrack2.
        authCode = progressStr;
        encryptedTrack2 = message;
    }


    @Override
    public void onError(String confirm) {
        // The error text is only shown in the progress dialog; no result is posted here.
        handler.sendMessage(handler.obtainMessage(2, confirm));

    }

    /**
     * 向三方回调数据
     */
    public void sendResult(String ret) {
        // Posts retCode, its description, the order number as transactionId, the terminal and the
        // merchant; e.g. "-2" from the back button sends the description ErrorCode gives for -2.
        // No reply is handled here.
        HashMap<String, Object> keyValues = new HashMap<>();
        keyValues.put("retCode", ret);
        keyValues.put("retMsg", ErrorCode.describeError(ret));
        keyValues.put("transactionId", orderNum);
        keyValues.put("termNo", termId);
        keyValues.put("merchantId", merchantId);
        HttpSend.getInstance(context).postJson(notifyUrl, keyValues);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the views and context are set before the handlers that use them, the PIN
        // pad is opened and the device service logged in before the reader starts, and the
        // progress dialog exists before reader callbacks can show it.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_revoke);
        EventBus.getDefault().register(this);
        initViews();
        context = this;
        // The address comes from the stored "youzanIp" preference with a built-in default, passed
        // through ServerHost.resolve.
        notifyUrl = ServerHost.resolve((String) SPUtil.getPreferenceValue(context, "youzanIp", " http://pay-notify.example/gw/payment/yim/yim.pay/1.0.0/notify"));
        HashMap<String, Object> msgs = SaveUtil.getMerchantInfo();
        merchantId = (String) msgs.get("merId");
        termId = (String) msgs.get("termId");
        // onCardRead reads this request for RefundLine1 and RefundLine2, so the starting Intent
        // must carry it.
        payRequest = getIntent().getParcelableExtra("refundrequest");
        orderNum = getIntent().getStringExtra("orderNum");
        goBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reports code -2: it stores it in payResult, shows its description, stops
                // the reader and posts it.
                retCode = "-2";
                payResult.setRetCode(retCode);
                payResult.setRetMsg(ErrorCode.describeError(retCode));
                handler.sendMessage(handler.obtainMessage(2,
                        ErrorCode.describeError(retCode)));
                // 停止刷卡器 返回
                posCommControl.stop();
                sendResult(retCode);
            }
        });
        //打开密码键盘  并用pinpad接收
        pinpad = new Pinpad(1, "IPP");
        boolean isOpenExternalPinpad = pinpad.open();
        if (!isOpenExternalPinpad) {
            Log.e("test-打开Pinpad失败", Pinpad.getErrorDescription(pinpad.getLastError()));
        }
        // If the work-mode query fails, the pad is switched into work mode, and that result is
        // only logged.
        boolean isConnectExternalPinpad = pinpad.queryWorkMode(new IntWraper());
        if (!isConnectExternalPinpad) {
            boolean switched = pinpad.enterWorkMode();
            Log.e("test-切换工作模式", switched + "");
            if (!switched) {
                Log.e("test-切换工作模式失败", "---");
            }
        }
        try {
            // Each login exception is printed and startup continues without stopping.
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
        progressDialog = new ReadProgressDialog(this);
        progressDialog.setCancelable(false);
        posCommControl = new PosCommControl(context, this);
        // The state is set before startReading so the reader starts in the refund mode given here.
        posCommControl.setState(7);
        //退货 打开刷卡器
        posCommControl.startReading(0);
        explainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new explanation window anchored to the bottom of the trade
                // tips layout.
                explainWindow = new ExplainWindow(RefundActivity.this);
                explainWindow.showAtLocation((View) findViewById(R.id.trade_tips), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate: the reader is stopped, then EventBus and the device service are
        // released.
        super.onDestroy();
        if (posCommControl != null) {
            posCommControl.stop();
        }
        EventBus.getDefault().unregister(this);
        DeviceService.logout();
    }

    @Subscribe
    public void onEventMainThread(NoticeEvent event) {
        // Both branches differ only in the received flag; each dismisses the dialog and returns
        // payResult with the event's code and its description.
        if (event.isReceived()) {
            payResult.setReceived(true);
            payResult.setRetCode(event.getRetCode());
            payResult.setRetMsg(ErrorCode.describeError(event.getRetCode()));
            handler.sendEmptyMessage(-1);
            PayUtil.returnResult(RefundActivity.this, payResult);
        } else {
            payResult.setReceived(false);
            payResult.setRetCode(event.getRetCode());
            payResult.setRetMsg(ErrorCode.describeError(event.getRetCode()));
            handler.sendEmptyMessage(-1);
            PayUtil.returnResult(RefundActivity.this, payResult);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware Back key is consumed, so the back image is the only way out from this
        // screen; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
