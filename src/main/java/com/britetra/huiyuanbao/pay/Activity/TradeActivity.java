/*
 * Runs one bank-card sale on a payment terminal and reports its outcome to a notify URL, to the
 * caller and on a printed receipt. onCreate logs into the device service, loads merchant and
 * terminal ids, shows the order, prepares the pinpad and asks PosCommControl to read a card for
 * the amount. The PosCommListener callbacks bring back card data; onCardRead either encrypts the
 * magnetic tracks or pulls EMV tags, then starts TradeThread, which sends an ISO 8583 request over
 * a socket and posts the reply fields to the notify URL. The backend's verdict comes back as a
 * NoticeEvent over EventBus, which fills payRet and printInfo from fields TradeThread stored and
 * triggers printing. Work off the main thread reaches the UI only through handler messages.
 */
package com.britetra.huiyuanbao.pay.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.britetra.huiyuanbao.pay.Bean.PrintEvent;
import com.britetra.huiyuanbao.pay.Bean.PrintInfo;
import com.britetra.huiyuanbao.pay.Control.PosCommControl;
import com.britetra.huiyuanbao.pay.R;
import com.britetra.huiyuanbao.pay.Thread.CheckInThread;
import com.britetra.huiyuanbao.pay.bao5.ErrorCode;
import com.britetra.huiyuanbao.pay.bao5.OnecommPayRequest;
import com.britetra.huiyuanbao.pay.bao5.OnecommPayRet;
import com.britetra.huiyuanbao.pay.bao5.PosCommListener;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Request;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Response;
import com.britetra.huiyuanbao.pay.iso8583util.MacException;
import com.britetra.huiyuanbao.pay.iso8583util.SocketUtil;
import com.britetra.huiyuanbao.pay.utils.ICUtil;
import com.britetra.huiyuanbao.pay.utils.PayUtil;
import com.britetra.huiyuanbao.pay.utils.PrintUtil;
import com.britetra.huiyuanbao.pay.utils.SPUtil;
import com.britetra.huiyuanbao.pay.utils.SaveUtil;
import com.britetra.huiyuanbao.pay.utils.Utils;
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
import com.youzan.mobile.zannet.ServerHost;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TradeActivity extends BaseActivity implements PosCommListener {
    /**
     * Message codes for handler; 0 and 5 are also used, for a timed tip dialog and a cancel
     * prompt.
     */
    private final static int SUCCEED = 1;// 成功
    private final static int WAITING = 2;// 正在加载
    private final static int FAILING = 3;// 失败
    private final static int PRINTABLE = 4;
    private final static int DISMISSING = -1;// 结束等待

    private ReadProgressDialog progressDialog;
    private FrameLayout buttonLayout;
    private Button confirmButton;
    private Button cancelButton;
    private LinearLayout cardLayout;
    private FrameLayout infoLayout;
    private TextView tradeAmountView;
    private ImageView backView;

    private TextView orderNoView;
    private TextView amountView;
    private TextView moneyView;
    private TextView discountStyleView;
    private TextView discountView;


    private Context context;
    private PosCommControl posControl;

    private OnecommPayRequest payRequest;
    /**
     * Sale amount in fen, copied from the request in onCreate; it is the source of every amount
     * shown, sent or reported, e.g. 1234 shows as 12.34 and is sent as 000000001234.
     */
    private int amountFen;// 金额(分)

    private String msgType;
    private String fixedField;
    private String merchantId;
    private String terminalId;
    private String transDate;
    private String operatorNo;

    private String track2Encrypted;
    private String track3Encrypted;
    private String extraData;
    private String pan;
    private String expiredDate;
    private String cardSn;
    private String icData;
    private String tvr;
    private String icAppData;
    private String aid;
    private String atc;
    private String cryptogram;
    private String aip;
    private String cardSeqNo;
    private String unpredictableNum;
    private String issuerAppData;

    private String orderNo;
    private ChooseListener chooseListener;
    private String notifyUrl;
    String retCode;
    private Date startTime;
    private String referenceNo;
    private String traceNo;
    private String acquirerId;
    private String batchNo;
    private String authCode;
    /**
     * Set by TradeThread and read later by the NoticeEvent handler for fields 4, 11, 12, 13, 38,
     * 41 and 44, so a NoticeEvent is only handled fully after a reply has arrived.
     */
    private ISO8583Response response;
    String platformFee;
    String bankType;
    String cardIssuer;
    private DecimalFormat amountFormat = new DecimalFormat("0.00");
    /**
     * Pads an amount in fen to twelve digits, the form used for the ISO 8583 amount field and for
     * tradeMoney in reports.
     */
    private DecimalFormat fixedLengthFormat = new DecimalFormat("000000000000");
    /**
     * Result handed back to the caller through PayUtil.returnResult, filled in by the NoticeEvent
     * handler.
     */
    private OnecommPayRet payRet = new OnecommPayRet();

    private boolean backPressed = false;
    private boolean notified = false;

    private GetCardType cardType;

    AlertDialog.Builder dialogBuilder = null;
    /**
     * Month-day used as transDate and hour-minute-second pattern, both taken from the local clock.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMdd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
    private String pendingInfo = "";
    private int retryCount = 0;

    /**
     * Receipt content, written by the NoticeEvent handler and read by PrintUtil for the first copy
     * and for the optional second copy.
     */
    final PrintInfo printInfo = new PrintInfo();

    /**
     * Pinpad used both to encrypt magnetic track data and by the request builder, and handed to
     * CheckInThread when the host asks for a new check-in.
     */
    private Pinpad pinpad = new Pinpad(1,"IPP");

    private boolean readyFlag = true;

    /**
     * Tells the request builder whether the card was swiped or read as an IC card; set in
     * onCardRead.
     */
    private boolean isSwipe = false;
    /**
     * Cleared by onProgress when no extra data arrives, so the request builder can leave that data
     * out.
     */
    private boolean hasExtra = true;

    private boolean canCancel = true;
    private boolean hasPending = false;
    private boolean noCancel = false;
    private boolean inProgress = false;

    String transName = "消费";

    /**
     * Handler on the main thread; callbacks and TradeThread post here so that dialogs and views
     * are only touched from the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int arg = msg.arg1;
            switch (msg.what) {
                // Swaps the info panel for the card and button panels, leaving cancel visible but
                // disabled.
                case SUCCEED:// 成功
                    infoLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setEnabled(false);
                    break;
                case WAITING:
                    // Showing the dialog can throw once the activity is finishing, so failures are
                    // only logged.
                    try {
                        progressDialog.setLoadingText((String) msg.obj);
                        progressDialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case DISMISSING:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case FAILING:// 失败
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    PayUtil.returnMessage(TradeActivity.this, (String) msg.obj);
                    break;
                // Shows the tip text from msg.obj in a 400 by 200 dialog that a Timer closes after
                // 2000 ms; one builder is reused across messages.
                case 0:
                    RelativeLayout dialog_layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
                    if (dialogBuilder == null) {
                        dialogBuilder = new AlertDialog.Builder(context);
                    }
                    final AlertDialog alerDialog = dialogBuilder.create();
                    alerDialog.show();
                    WindowManager.LayoutParams params = alerDialog.getWindow().getAttributes();
                    params.width = 400;
                    params.height = 200;
                    alerDialog.getWindow().setAttributes(params);
                    alerDialog.getWindow().setContentView(dialog_layout);
                    alerDialog.setCanceledOnTouchOutside(false);
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            alerDialog.dismiss();
                            timer.cancel();
                            if (arg == 1) {
                            }
                        }
                    }, 2000);
                    TextView dialog_msg = (TextView) dialog_layout.findViewById(R.id.msg);
                    dialog_msg.setText((String) msg.obj);

                    break;
                // Dismisses the progress dialog and prints the first receipt copy; the later
                // PrintEvent decides about a second copy.
                case PRINTABLE:
                    progressDialog.dismiss();
                    new PrintUtil().printReceipt(printInfo, TradeActivity.this, 1);
                    break;
                // Asks the user whether to cancel; the answer goes back through the listener
                // stored by onChoose, and yes also reports -2 to the notify URL.
                case 5://取消
                    Log.e("test-密码输入取消", "---------");
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("是否取消交易");
                    builder.setTitle("提示");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            chooseListener.onChoose(true);
                            handler.sendMessage(handler.obtainMessage(WAITING, "交易取消中"));
                            reportResult("-2");
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            chooseListener.onChoose(false);
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                    break;

            }
        }

    };

    /**
     * Reader is ready, so any waiting dialog is closed.
     */
    @Override
    public void onReady() {
        handler.sendEmptyMessage(DISMISSING);
    }

    /**
     * Stores the reader's card type for the receipt, keeps the card data the request needs, then
     * starts TradeThread; the swipe and IC branches fill different fields, and isSwipe tells the
     * builder which set to use.
     */
    @Override
    public void onCardRead(final Card cardType, final Bundle cardData, GetCardType cardInfo) {
        this.cardType = cardInfo;
        switch (cardType) {
            case SwipeCard:
                isSwipe = true;
                pan = cardData.getString("PAN");
                String track3 = cardData.getString("TRACK3");
                String track2 = cardData.getString("TRACK2");
                // An empty third track is skipped and track3Encrypted keeps its previous value.
                if (track3.length() != 0) {
                    // Sixteen characters just before a tail of one or two characters are
                    // encrypted, the tail length depending on whether the track length is odd or
                    // even.
                    int encryptPosition3 = 2;
                    if (track3.length() % 2 == 0) {
                        encryptPosition3 = 2;
                    } else {
                        encryptPosition3 = 1;
                    }

                    String tempString3 = track3.substring(track3.length() - (encryptPosition3 + 16), track3.length() - encryptPosition3);
                    String onceMadeEncrypt3 = Utils.bytesToHex(pinpad.encrypt(256, 3, BytesUtil.hexToBytes(tempString3.replace("=", "D"))));
                    track3Encrypted = track3.substring(0, track3.length() - (encryptPosition3 + 16)) + onceMadeEncrypt3 + track3.substring(track3.length() - encryptPosition3, track3.length());
                    Log.e("test_加密后的3磁", String.valueOf(track3Encrypted.length()));
                }

                // Same scheme for track 2: for a length of 37 the tail is one character, so
                // characters 20 to 35 are encrypted and the result is the first 20 characters, the
                // encrypted hex, then the last character; for 38 the tail is two characters and
                // the same 16 characters, 20 to 35, are replaced.
                int encryptPosition2 = 2;
                if (track2.length() % 2 == 0) {
                    encryptPosition2 = 2;
                } else {
                    encryptPosition2 = 1;
                }
                String tempString2 = track2.substring(track2.length() - (encryptPosition2 + 16), track2.length() - encryptPosition2);

                // An '=' separator is replaced with 'D' first, since the 16 characters must parse
                // as hex to give the 8 bytes the pinpad encrypts.
                String onceMadeEncrypt2 = BytesUtil.bytesToHex(pinpad.encrypt(256, 3, BytesUtil.hexToBytes(tempString2.replace("=", "D"))));
                track2Encrypted = track2.substring(0, track2.length() - (encryptPosition2 + 16)) + onceMadeEncrypt2 + track2.substring(track2.length() - encryptPosition2, track2.length());
                Log.e("test_加密后的2磁", String.valueOf(track2Encrypted.length()));
                new TradeThread().start();

                break;
            // The EMV tags read from the ARQC TLV list are the TVR (95), ATC (9F36), application
            // cryptogram (9F26), AIP (82), unpredictable number (9F37) and issuer application data
            // (9F10); the full list is also packed into icData for the request.
            case ICCard:
                pan = cardData.getString("PAN");
                expiredDate = cardData.getString("EXPIRED_DATE");
                cardSn = cardData.getString("CARD_SN");
                TLVDataList arqc = TLVDataList.fromHex(cardData.getString("ARQC_TLV"));
                tvr = arqc.get("95").toString();
                icAppData = "";
                aid = cardData.getString("aid");

                atc = arqc.get("9F36").toString();
                // The first four characters of the tag's text form are dropped before it is stored
                // as the cryptogram.
                cryptogram = arqc.get("9F26").toString().substring(4);
                aip = arqc.get("82").toString();
                cardSeqNo = arqc.get("9F34").toString();
                unpredictableNum = arqc.get("9F37").toString();
                issuerAppData = arqc.get("9F10").toString();
                icData = ICUtil.buildIcData(arqc);

                isSwipe = false;
                new TradeThread().start();

                break;
        }
    }

    /**
     * Keeps the listener so the dialog from message 5 can pass the user's answer back.
     */
    @Override
    public void onChoose(ChooseListener chooseListener) {
        this.chooseListener = chooseListener;
        handler.sendMessage(handler.obtainMessage(5));
    }

    /**
     * Shows the reader's result message in the progress dialog and forwards its code to the notify
     * URL.
     */
    @Override
    public void onResult(OnecommPayRet payRet) {
        Message msg2 = new Message();
        msg2.what = WAITING;
        msg2.obj = payRet.getRetMsg();
        handler.sendMessage(msg2);

        reportResult(payRet.getRetCode());
    }

    /**
     * Shows the reader's message in the auto-closing tip dialog (message 0).
     */
    @Override
    public void onMessage(String msg) {
        Message msg1 = new Message();
        msg1.what = 0;
        msg1.arg1 = 1;
        msg1.obj = msg;
        handler.sendMessage(msg1);
    }

    /**
     * Reader-side data replaces the encrypted track 2; a null extra marks the request as having no
     * extra data.
     */
    @Override
    public void onProgress(String extra, String track2) {
        if (extra != null) {
            this.extraData = extra;
        } else {
            hasExtra = false;
        }
        this.track2Encrypted = track2;
    }

    public void findViews() {
        backView = (ImageView) findViewById(R.id.goback);

        tradeAmountView = (TextView) findViewById(R.id.trade_amount);
        orderNoView = (TextView) findViewById(R.id.orderNumText);
        amountView = (TextView) findViewById(R.id.mount);
        moneyView = (TextView) findViewById(R.id.showMoney);
        discountStyleView = (TextView) findViewById(R.id.discountStyle);
        discountView = (TextView)findViewById(R.id.discountMoney);
    }

    /**
     * The error text goes to the progress dialog through WAITING, so the dialog stays open and
     * shows it.
     */
    @Override
    public void onError(String errMsg) {
        handler.sendMessage(handler.obtainMessage(WAITING, errMsg));
    }

    /**
     * Posts a failure or cancel code to the notify URL with its description, order, terminal,
     * merchant and the twelve-digit amount, e.g. 1234 fen as 000000001234; it does not close the
     * screen.
     */
    public void reportResult(String retCode) {
        HashMap<String, Object> results = new HashMap();
        results.put("retCode", retCode);
        results.put("retMsg", ErrorCode.describeError(retCode));
        results.put("transactionId", orderNo);
        results.put("termNo", terminalId);
        results.put("merchantId",merchantId);
        results.put("tradeMoney",fixedLengthFormat.format(amountFen));
        HttpSend.getInstance(context).postJson(notifyUrl, results);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_a8_activity_trade);
        context = this;
        try {
            // Device login must happen before the pinpad and reader are used; each failure is only
            // logged and setup goes on.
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
        // The notify URL comes from preferences with a fixed default and is resolved through
        // ServerHost.
        this.notifyUrl = ServerHost.resolve((String) SPUtil.getPreferenceValue(context, "youzanIp", " http://notify-qa.example/gw/payment/yim/yim.pay/1.0.0/notify"));
        EventBus.getDefault().register(this);
        HashMap map = SaveUtil.getMerchantInfo();
        merchantId = (String) map.get("merId");
        terminalId = (String) map.get("termId");
        payRequest = getIntent().getParcelableExtra("request");
        orderNo = getIntent().getStringExtra("orderNum");
        payRet.setOrderNo(orderNo);
        Log.e("test-订单号", orderNo);
        posControl = new PosCommControl(context, this);
        // The reader is put in state 7 before startReading is called at the end of setup.
        posControl.setState(7);

        // The request amount is cast to int and taken as fen; tradeAmountView shows it divided by
        // 100 in 0.00 form.
        amountFen = (int) payRequest.getAmount();
        // Message type and fixed field are sent unchanged in every request from this screen.
        msgType = "0200";
        fixedField = "6000000000600000000000";
        transDate = dateFormat.format(new Date());
        operatorNo = (String) SaveUtil.getOperatorInfo().get("number");


        findViews();

        startTime = new Date();
        tradeAmountView.setText(amountFormat.format(amountFen / 100.0));
        double amount = amountFen / 100.0;
        amountView.setText(payRequest.getMount());
        orderNoView.setText(orderNo);
        moneyView.setText("¥"+payRequest.getShowMoney());
        discountStyleView.setText(payRequest.getDiscountStyle());
        discountView.setText("¥"+payRequest.getDiscountMoney());
        progressDialog = new ReadProgressDialog(this, 0);
        progressDialog.setCancelable(false);

        // The back arrow is how the user leaves: it shows the cancel text for -2, stops the reader
        // and reports -2.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canCancel) {
                    backPressed = true;
                    if (hasPending || !noCancel) {
                    }
                }
                retCode = "-2";
                handler.sendMessage(
                        handler.obtainMessage(WAITING,
                                ErrorCode.describeError(retCode)));
                posControl.stop();
                reportResult(retCode);
            }
        });
        // Without merchant or terminal ids the sale cannot be sent, so -8 is reported and no card
        // read is started.
        if (Utils.isEmpty(merchantId) || Utils.isEmpty(terminalId))
        {
            reportResult("-8");
        } else {
            // The pinpad is opened and switched into work mode if needed before reading; failures
            // are only logged and reading still starts.
            if (!pinpad.open()) {
                Log.e("test-打开Pinpad失败", Pinpad.getErrorDescription(pinpad.getLastError()));
            }
            IntWraper intWraper = new IntWraper();
            if (!pinpad.queryWorkMode(intWraper)) {
                boolean isWork = pinpad.enterWorkMode();
                Log.e("test-切换工作模式", "" +isWork);
                if (!isWork) {
                    Log.e("test-切换工作模式失败", "---");
                }
            }
            posControl.startReading(amountFen);
        }
    }

    /**
     * Stops the reader, unregisters from EventBus and logs out of the device service, undoing the
     * setup in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (posControl != null) {
            posControl.stop();
        }
        EventBus.getDefault().unregister(this);
        DeviceService.logout();
    }

    /**
     * Backend verdict for the order; only a received "00" leads to printing, every other case
     * returns payRet to the caller at once.
     */
    @Subscribe
    public void onEventMainThread(NoticeEvent noticeEvent) {
        if (noticeEvent.isReceived()) {
            payRet.setReceived(true);
            if ("00".equals(noticeEvent.getRetCode()))//收到后台交易结果是成功的
            {
                Log.e("test-收到支付后台返回", noticeEvent.getMessage());
                payRet.setOrderNo(orderNo);
                payRet.setTraceNo((String) response.getFields().get(11));
                // Field 4 holds the amount in fen, e.g. "000000001234" gives 12.34.
                double amount = Double.parseDouble((String) response.getFields().get(4)) / 100.0;
                payRet.setAmount(amount);
                payRet.setCardNo(pan);
                if (!Utils.isEmpty(cardIssuer))
                    payRet.setCardIssuer(cardIssuer);
                if (!Utils.isEmpty(bankType))
                    payRet.setBankType(bankType);

                // Pay time is field 13 (month-day) then field 12 (time), joined by a space.
                payRet.setPayTime((String) response.getFields().get(13) + " " + (String) response.getFields().get(12));
                payRet.setRetCode(retCode);
                if (!Utils.isEmpty(platformFee))
                    payRet.setPlatformFee(platformFee);
                payRet.setRetMsg(ErrorCode.describeError(retCode));
                payRet.setTermNo(Utils.asciiField((String) response.getFields().get(41), 0));
                payRet.setAdditionalData(Utils.asciiField((String) response.getFields().get(44), 2));

                printInfo.setLine6(batchNo);
                printInfo.setLine4(Utils.maskCardNumber(pan));
                printInfo.setLine10(expiredDate);
                printInfo.setLine2(merchantId);
                printInfo.setLine1("");
                printInfo.setLine11(amount + "");
                // The retrieval reference number, packed through Utils.packBcd, is printed as
                // text.
                printInfo.setLine9(new String(Utils.packBcd(referenceNo.getBytes())));
                printInfo.setLine12(operatorNo);
                printInfo.setLine3(terminalId);
                printInfo.setLine5("消费(SALE)");
                printInfo.setLine7(traceNo);
                // The receipt time puts the current year in front of field 13, e.g. month-day
                // "0315" and time "142530" give year/03/15 14:25:30.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                String dateTime = (String) response.getFields().get(12);
                String monthDay = (String) response.getFields().get(13);
                String payTime = year + "/" + monthDay.substring(0, 2) + "/" + monthDay.substring(2, 4) + " " +
                        String.format("%s:%s:%s", dateTime.substring(0, 2),
                                dateTime.substring(2, 4), dateTime.substring(4, 6));
                printInfo.setLine8(payTime);
                // Field 38 (authorization code) may be absent; the receipt line is then set to
                // null.
                if (response.getFields().containsKey(38)) {
                    authCode = new String(Utils.packBcd(((String) response.getFields().get(38)).getBytes()));
                    printInfo.setLine13(authCode);
                } else {
                    printInfo.setLine13(null);
                }
                printInfo.setLine16("");
                printInfo.setLine17("");
                printInfo.setCardType(cardType);
                printInfo.setLine24(cryptogram);
                printInfo.setLine25(aid);
                printInfo.setLine26(tvr);
                printInfo.setLine27(icAppData);
                printInfo.setLine28(atc);
                printInfo.setLine29(cardSn);
                // Printing is started on the handler, which also closes the progress dialog.
                handler.sendEmptyMessage(PRINTABLE);
            } else {
                Log.e("test-收到支付后台返回", noticeEvent.getMessage());
                payRet.setRetCode(noticeEvent.getRetCode());
                payRet.setRetMsg(ErrorCode.describeError(noticeEvent.getRetCode()));
                handler.sendEmptyMessage(DISMISSING);
                PayUtil.returnResult(this,payRet);
            }
        } else {
            payRet.setReceived(false);
            payRet.setRetCode(noticeEvent.getRetCode());
            payRet.setRetMsg(ErrorCode.describeError(noticeEvent.getRetCode()));
            handler.sendEmptyMessage(DISMISSING);
            PayUtil.returnResult(this,payRet);
        }
    }

    /**
     * Called after a receipt copy prints; after the first copy the user may print a second,
     * otherwise the result goes back to the caller.
     */
    @Subscribe
    public void onEventMainThread(PrintEvent printEvent) {
        if (printEvent.getCount() == 1) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("是否打印下一张");
            builder.setTitle("提示");
            builder.setPositiveButton("打印", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new PrintUtil().printReceipt(printInfo, TradeActivity.this,2);
                }
            });
            builder.setCancelable(false);
            builder.create().show();
        } else {
            PayUtil.returnResult(this,payRet);
        }

    }

    /**
     * Key code 4 is the hardware back key; it is consumed so the sale can only be left through the
     * back arrow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == 4 ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Builds and sends the sale request, then handles the host reply; it runs off the main thread
     * and writes the fields the NoticeEvent handler reads later.
     */
    class TradeThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                handler.sendMessage(
                        handler.obtainMessage(WAITING, "交易进行中，请稍候..."));
                String amount = fixedLengthFormat.format(amountFen);
                byte[] payRequestBytes = ISO8583Request.buildSecureRequest(pinpad,pan, amount, msgType, fixedField,
                        merchantId, terminalId, transDate, track2Encrypted, track3Encrypted,
                        extraData, expiredDate, cardSn, icData, isSwipe, hasExtra, startTime, orderNo);
                Log.e("pay_request", "length=" + payRequestBytes.length);
                // Sends the request bytes and blocks for the ISO 8583 reply; the reply is kept in
                // response.
                response = SocketUtil.connect(context).sendRequest(payRequestBytes);
                retCode = response.getResponseCode();
                Log.e("pay_retCode", retCode);
                Log.i("hashmap", response.getFields().toString());
                // On "00" the reply is saved, key fields are kept for the receipt, and a summary
                // map is posted to the notify URL; the final outcome still waits for the
                // NoticeEvent.
                if ("00".equals(retCode)) {
                    HashMap map = new HashMap();
                    Utils.saveIsoResponse(response, getApplicationContext());
                    referenceNo = (String) response.getFields().get(37);
                    traceNo = (String) response.getFields().get(11);
                    acquirerId = (String) response.getFields().get(32);
                    String field60 = (String) response.getFields().get(60);
                    // The batch number is characters 6 to 11 of field 60.
                    batchNo = field60.substring(6, 12);
                    String field63 = (String) response.getFields().get(63);
                    if (!Utils.isEmpty(field63)) {
                        // Field 63 starts with a four-character hex length: if it is 12 or more,
                        // characters 4 to 27 hold the platform fee, shown in 0.00 form, and a
                        // length over 12 adds a bank type in characters 28 to 29; below 12 the
                        // bank type is character 4. For example "000D" gives 13, so both fee and
                        // bank type are read.
                        int responeLength = Integer.parseInt(field63.substring(0, 4), 16);
                        if (responeLength >= 12) {
                            String tempPlatformFee = field63.substring(4, 28);
                            platformFee = amountFormat.format(
                                    Double.parseDouble(new String(Utils.packBcd(tempPlatformFee.getBytes()))));
                            map.put("platfromPoundage", tempPlatformFee);
                            if (responeLength <= 12)
                                ;
                            else {
                                String tempBankType = field63.substring(28, 30);
                                bankType = new String(Utils.packBcd(tempBankType.getBytes()));
                                map.put("bankType", bankType);
                            }
                        } else {
                            String tempBankType = field63.substring(4, 5);
                            bankType = new String(Utils.packBcd(tempBankType.getBytes()));
                            map.put("bankType", bankType);
                        }
                    }
                    // Field 44 is read as ASCII from offset 2 to get the card issuer.
                    if (!Utils.isEmpty((String) response.getFields().get(44))) {
                        cardIssuer = Utils.asciiField((String) response.getFields().get(44), 2);
                        map.put("cardIssuer", cardIssuer);
                    }
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    String dateTime = (String) response.getFields().get(12);
                    String monthDay = (String) response.getFields().get(13);
                    // Same time as on the receipt but joined with dashes, e.g. year-03-15
                    // 14:25:30.
                    String payTime = year + "-" + monthDay.substring(0, 2) + "-" + monthDay.substring(2, 4) + " " +
                            String.format("%s:%s:%s", dateTime.substring(0, 2),
                                    dateTime.substring(2, 4), dateTime.substring(4, 6));
                    map.put("payTime", payTime);
                    map.put("retCode", retCode);
                    map.put("retMsg", ErrorCode.describeError(retCode));
                    map.put("transactionId", orderNo);
                    map.put("termSerNo", traceNo);
                    map.put("tradeMoney", response.getFields().get(4));
                    map.put("bankNo", pan);
                    map.put("termNo", terminalId);
                    map.put("merchantId", merchantId);
                    HttpSend.getInstance(context).postJson(notifyUrl, map);
                } else if ("K3".equals(retCode) || "A0".equals(retCode)) {
                    // 需要重新签到
                    new CheckInThread(pinpad, context).start();
                    reportResult(retCode);
                } else {
                    reportResult(retCode);
                }
            } catch (ConnectException connectException) {
                connectException.printStackTrace();
                reportResult("-11");
            } catch (MacException macException) {
                macException.printStackTrace();
                Log.e("终端mac验证错误", "22");
                reportResult("-17");

            } catch (SocketTimeoutException socketTimeoutException) {
                socketTimeoutException.printStackTrace();
                Log.e("交易超时", "22");
                reportResult("-15");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("位置2", "22" + e.getMessage());
                reportResult("-12");
            }
        }
    }
}
