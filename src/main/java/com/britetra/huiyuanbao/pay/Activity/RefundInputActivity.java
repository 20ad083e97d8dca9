/*
 * Runs a card refund: the screen collects the original voucher, date and refund amount, then a
 * background thread sends an ISO 8583 request over a socket and posts the outcome as JSON to a
 * notify URL. Card data comes from a RefundInfo intent extra, and merchant and terminal ids come
 * from SaveUtil in onCreate. A NoticeEvent from EventBus then ends the flow. On success it fills
 * the shared payResult and printInfo from the stored reply and offers receipts; otherwise it
 * returns the result at once. The success branch reads response, so RefundThread must have stored
 * a reply first.
 */
package com.britetra.huiyuanbao.pay.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britetra.huiyuanbao.pay.Bean.GetCardType;
import com.britetra.huiyuanbao.pay.Bean.HttpSend;
import com.britetra.huiyuanbao.pay.Bean.NoticeEvent;
import com.britetra.huiyuanbao.pay.Bean.PrintEvent;
import com.britetra.huiyuanbao.pay.Bean.PrintInfo;
import com.britetra.huiyuanbao.pay.Bean.RefundInfo;
import com.britetra.huiyuanbao.pay.R;
import com.britetra.huiyuanbao.pay.Thread.CheckInThread;
import com.britetra.huiyuanbao.pay.bao5.ErrorCode;
import com.britetra.huiyuanbao.pay.bao5.OnecommPayRet;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Request;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Response;
import com.britetra.huiyuanbao.pay.iso8583util.MacException;
import com.britetra.huiyuanbao.pay.iso8583util.SocketUtil;
import com.britetra.huiyuanbao.pay.utils.InputUtil;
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
import com.landicorp.pinpad.IntWraper;
import com.youzan.mobile.zannet.ServerHost;

import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RefundInputActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rootLayout;
    private ReadProgressDialog progressDialog;
    // -1: hide progress, 0: timed tip dialog, 2: show progress, 3: return with message, 4: ask to print
    private Handler uiHandler = new Handler() {
        // The handler is created in a field initializer, so it is bound to the main looper and
        // RefundThread can post UI work through it.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 0: {
                    RelativeLayout tipsLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
                    // dialogBuilder is set here and never cleared, so only the first what=0
                    // message shows a dialog. Later ones inflate a layout and display nothing.
                    if (dialogBuilder == null) {
                        dialogBuilder = new AlertDialog.Builder(context);
                        final AlertDialog tipsDialog = dialogBuilder.create();
                        tipsDialog.show();
                        WindowManager.LayoutParams params = tipsDialog.getWindow().getAttributes();
                        params.width = 400;
                        params.height = 200;
                        tipsDialog.getWindow().setAttributes(params);
                        // The content view is set after show() so it replaces the layout the
                        // AlertDialog installs when shown.
                        tipsDialog.getWindow().setContentView(tipsLayout);
                        tipsDialog.setCanceledOnTouchOutside(false);
                        // A one-shot timer closes the tip after 5000 ms and then cancels itself so
                        // its thread ends.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                tipsDialog.dismiss();
                                timer.cancel();
                            }
                        }, 5000L);
                        ((TextView) tipsLayout.findViewById(R.id.msg)).setText((String) msg.obj);
                    }
                    break;
                }
                case 2:
                    try {
                        // The catch keeps any exception from setLoadingText or show inside this
                        // case.
                        progressDialog.setLoadingText((String) msg.obj);
                        progressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    PayUtil.returnMessage(RefundInputActivity.this, (String) msg.obj);
                    break;
                // The NoticeEvent handler sends this once printInfo is filled. Printing passes
                // copy number 1 to PrintUtil; declining returns payResult without printing.
                case 4: {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("是否打印凭条");
                    builder.setTitle("提示");
                    builder.setPositiveButton("打印", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new PrintUtil().printReceipt(printInfo, RefundInputActivity.this, 1);
                        }
                    });
                    builder.setNegativeButton("不打印", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PayUtil.returnResult(RefundInputActivity.this, payResult);
                        }
                    });
                    // Not cancelable, so back and outside taps can't close it; one of the two
                    // buttons must be chosen.
                    builder.setCancelable(false);
                    builder.create().show();
                    break;
                }
                default:
                    break;
            }
        }
    };
    private Context context;
    private Pinpad pinpad;
    private String cardTrack;


    /**
     * Holds the last ISO 8583 reply. RefundThread writes it, and the NoticeEvent handler reads its
     * fields 4, 11, 12, 13, 37, 38 and 41.
     */
    private ISO8583Response response;
    private EditText voucherInput;
    private EditText dateInput;
    private EditText moneyInput;
    private Button confirmButton;

    private GetCardType cardType;
    private String cardPan;
    private String bankNo;
    private String cardNumber;
    private String originalVoucher;
    private String originalBatch;
    private String originalTerm;
    private String originalDate;
    private boolean contactless;
    private boolean icCard;
    private String cardIssuer;

    /**
     * Set by RefundThread to the host response code, or to -17 or -15 after a MAC or timeout
     * failure.
     */
    private String retCode;
    private String merchantId;
    private String termNo;
    private String authCode;
    /**
     * Holds six characters of reply field 60, positions 6 to 11. It stays null when field 60 is
     * absent, and then null goes to payResult and the receipt.
     */
    private String batchNo;
    private String notifyUrl;
    private String amountCents;
    private String transactionId;
    private String voucherText;
    private String dateText;


    private String moneyText;
    private RefundInfo refundInfo;
    /**
     * Accumulates the result that PayUtil.returnResult hands back on each exit path.
     */
    private OnecommPayRet payResult = new OnecommPayRet();
    final PrintInfo printInfo = new PrintInfo();
    private String remark;
    private String batchNumber;
    AlertDialog.Builder dialogBuilder = null;

    private void bindViews(){
        rootLayout = (LinearLayout)findViewById(R.id.activity_refund_input);
        voucherInput = (EditText)findViewById(R.id.refund_voucher);
        dateInput = (EditText)findViewById(R.id.refund_date);
        moneyInput = (EditText)findViewById(R.id.refund_money);
        confirmButton = (Button)findViewById(R.id.confirm2);
        // The filter is attached here, before onClick parses the text as a double.
        InputUtil.setMoneyFilter(moneyInput);
    }

    /**
     * Copies the numbered RefundInfo lines into the fields used to build the request. It must run
     * after refundInfo is read in onCreate; if the extra is missing, refundInfo is null and the
     * first getter throws.
     */
    public void loadRefundInfo(){
        cardPan = refundInfo.getRefundLine2();
        cardTrack = refundInfo.getRefundLine1();
        bankNo = refundInfo.getRefundLine3();
        cardNumber = refundInfo.getRefundLine4();
        originalVoucher = refundInfo.getRefundLine5();
        originalBatch = refundInfo.getRefundLine6();
        originalTerm = refundInfo.getRefundLine7();
        originalDate = refundInfo.getRefundLine8();
        contactless = refundInfo.isRefundFlagTwo();
        icCard = refundInfo.isRefundFlag();
        cardType = refundInfo.getCardType();
        transactionId = refundInfo.getRefundLine9();
        payResult.setTransactionId(refundInfo.getRefundLine9());
    }

    /**
     * Failure notification: posts the code, its ErrorCode text and the ids to notifyUrl, but no
     * amount or time. onCreate calls it when ids are missing, so merchantId or termNo may be null
     * in the map.
     */
    public void postRefundResult(String retCode){
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("retCode",retCode);
        map.put("retMsg", ErrorCode.describeError(retCode));
        map.put("transactionId",transactionId);
        map.put("termNo",termNo);
        map.put("merchantId",merchantId);
        HttpSend.getInstance(context).postJson(notifyUrl,map);
    }

    /**
     * Runs the blocking socket round trip off the UI thread. All dialog changes go through
     * uiHandler.
     */
    class RefundThread extends Thread {
        @Override
        public void run() {
            super.run();
            uiHandler.sendMessage(uiHandler.obtainMessage(2, "消费退货中，请稍候..."));
            byte[] request = ISO8583Request.buildPaymentRequest(pinpad, bankNo, amountCents, cardTrack, cardPan,
                    merchantId, termNo, originalBatch, originalTerm, originalDate, cardNumber,
                    originalVoucher, "000001" , voucherText, dateText, icCard, contactless, false);
            try {
                // sendRequest waits for the reply. A timeout surfaces as SocketTimeoutException
                // and lands in the -15 branch.
                response = SocketUtil.connect(context).sendRequest(request);
                retCode = response.getResponseCode();
                Log.e("pay_retCode",retCode);
                Log.i("hashmap", response.getFields().toString());
                // Only code 00 sends the full notification with serial number, amount, pay time
                // and optional batch and issuer.
                if("00".equals(retCode)){
                    HashMap<String,Object> map = new HashMap<String,Object>();
                    map.put("transactionId",transactionId);
                    map.put("termSerNo",response.getFields().get(11));
                    map.put("tradeMoney",response.getFields().get(4));
                    map.put("bankNo",bankNo);
                    map.put("termNo",termNo);
                    map.put("merchantId",merchantId);
                    int year= Calendar.getInstance().get(Calendar.YEAR);
                    String time= (String) response.getFields().get(12);
                    String month= (String) response.getFields().get(13);
                    // With field 13 as MMDD and field 12 as hhmmss, this gives "YYYY/MM/DD
                    // hh:mm:ss". The year is the device's current year, since the reply carries
                    // none. A missing field 12 or 13 throws here, so -12 is posted instead.
                    String time1=year+"/" +month.substring(0,2)+"/"+month.substring(2,4)+" "+String.format("%s:%s:%s", time.substring(0, 2), time.substring(2, 4), time.substring(4, 6));
                    map.put("payTime",time1);
                    map.put("retCode",retCode);
                    map.put("retMsg",ErrorCode.describeError(retCode));
                    if (response.getFields().containsKey(60)) {
                        batchNo = ((String) response.getFields().get(60)).substring(6, 12);
                    }
                    // The issuer is added to the map only when field 44 is non-empty. The value is
                    // kept in cardIssuer for payResult.
                    if (!Utils.isEmpty((String) response.getFields().get(44))){
                        cardIssuer = Utils.asciiField((String) response.getFields().get(44), 2);
                        map.put("cardIssuer",cardIssuer);
                    }
                    HttpSend.getInstance(context).postJson(notifyUrl,map);

                }
                else if("K3".equals(retCode) || "A0".equals(retCode)){
                    // For K3 or A0, a CheckInThread is started alongside, and the failure is still
                    // reported with the host code.
                    new CheckInThread(pinpad, context).start();
                    postRefundResult(retCode);

                }
                else{
                    postRefundResult(retCode);
                }


            } catch(MacException mse){
                // A MAC verification failure maps to local code -17, and the activity stays open.
                mse.printStackTrace();
                Log.e("终端mac验证错误","22");
                retCode = "-17";
                postRefundResult(retCode);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                Log.e("交易超时","22");
                retCode = "-15";
                postRefundResult(retCode);
                // Only the timeout path closes the activity after posting -15.
                finish();
            }
            catch(Exception e) {
                e.printStackTrace();
                // Any other failure, including a reply missing a field parsed above, posts -12
                // without changing retCode.
                postRefundResult("-12");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_input);
        bindViews();
        context = this;
        // The notify URL comes from shared preferences, falling back to the built-in default, and
        // is passed through ServerHost.resolve.
        notifyUrl = ServerHost.resolve((String) SPUtil.getPreferenceValue(context, "youzanIp", " http://pay-gateway.example/gw/payment/yim/yim.pay/1.0.0/notify"));
        pinpad = new Pinpad(1, "IPP");
        boolean opened = pinpad.open();
        // Registered here and unregistered in onDestroy, so NoticeEvent and PrintEvent reach only
        // a live activity.
        EventBus.getDefault().register(this);
        progressDialog = new ReadProgressDialog(this);
        progressDialog.setCancelable(false);
        // A failed open is only logged, and onCreate goes on to use the pinpad.
        if (!opened) {
            Log.e("test-打开Pinpad失败", Pinpad.getErrorDescription(pinpad.getLastError()));
        }
        // If the work-mode query fails, it tries to enter work mode. Failure is logged only.
        if (!pinpad.queryWorkMode(new IntWraper())) {
            boolean switched = pinpad.enterWorkMode();
            Log.e("test-切换工作模式",  switched + "");
            if (!switched){
                Log.e("test-切换工作模式失败", "---");
            }
        }
        try {
            // Each login exception is printed and ignored, so setup continues either way.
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

        refundInfo = (RefundInfo)getIntent().getSerializableExtra("refundInfo");
        loadRefundInfo();


        // Assumes getBatchInfo returns a map. A null map would throw here.
        batchNumber = (String) SaveUtil.getBatchInfo().get("number");
        if (SaveUtil.getTerminalInfo()!=null){
            HashMap map = SaveUtil.getTerminalInfo();
            merchantId = (String) map.get("merId");

            termNo = (String) map.get("termId");
            Log.e("Test-硬件获取终端号",String.valueOf(termNo));;
        } else{
            Toast.makeText(context, "终端号未设置",  Toast.LENGTH_SHORT).show();
        }
        // Without both ids, the confirm button never gets a listener, so no refund can start. The
        // -8 result is stored in payResult and posted to notifyUrl.
        if (Utils.isEmpty(merchantId) || Utils.isEmpty(termNo)){
            payResult.setRetCode("-8");
            payResult.setRetMsg(ErrorCode.describeError("-8"));
            postRefundResult("-8");
        }else{
            confirmButton.setOnClickListener(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        dateText = dateInput.getText().toString();
        voucherText = voucherInput.getText().toString();
        moneyText = moneyInput.getText().toString();
        try {
            // The amount is converted to cents: "12.5" gives 1250.0 before
            // Utils.formatPaddedAmount. Empty or non-numeric text throws NumberFormatException,
            // which shows a toast and returns with the button still enabled.
            amountCents = Utils.formatPaddedAmount(Double.parseDouble(moneyText) * 100);
        } catch (NumberFormatException e) {
            Toast.makeText(context, "请输入退货金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before the thread starts so a second tap can't launch a second refund. Nothing
        // in this class enables it again.
        confirmButton.setEnabled(false);
        new RefundThread().start();

    }
    @Subscribe
    public void onEventMainThread(NoticeEvent noticeEvent) {
        // isReceived decides between the notice being accepted and not. Either way, payResult
        // records the flag.
        if (noticeEvent.isReceived()) {
            payResult.setNoticeSuccess(true);
            if ("00".equals(noticeEvent.getRetCode())) {

                Log.e("test-收到支付后台返回", noticeEvent.getMessage());
                // Field 4 is in cents: "000000001250" / 100 gives 12.5, printed below as "-12.5".
                double money = Double.parseDouble((String) response.getFields().get(4)) / 100;
                payResult.setAmount(money);
                payResult.setTraceNo((String) response.getFields().get(11));
                payResult.setBankNo(bankNo);
                payResult.setRetCode(retCode);
                payResult.setRetMsg(ErrorCode.describeError(retCode));
                payResult.setTermId(Utils.asciiField((String) response.getFields().get(41), 0));
                // payResult keeps the raw MMDD and hhmmss fields joined by a space, while the
                // receipt gets the formatted time below.
                payResult.setPayTime((String) response.getFields().get(13) + " " + (String) response.getFields().get(12));
                if (!Utils.isEmpty(cardIssuer))
                    payResult.setCardIssuer(cardIssuer);
                if (!Utils.isEmpty(authCode))
                    payResult.setAuthCode(authCode);
                if (!Utils.isEmpty(batchNo))
                    payResult.setBatchNo(batchNo);
                printInfo.setLine2(merchantId);
                printInfo.setLine1("");
                printInfo.setLine3(termNo);
                printInfo.setLine4(Utils.maskCardNumber(bankNo));
                printInfo.setLine5("退货(REFUND)");
                printInfo.setLine6(batchNo);
                printInfo.setLine7((String) response.getFields().get(11));
                printInfo.setLine10(cardNumber);
                int year = Calendar.getInstance().get(Calendar.YEAR);
                String time = (String) response.getFields().get(12);
                String month = (String) response.getFields().get(13);
                // Same year/MM/DD hh:mm:ss layout as the notify post in RefundThread.
                String time1 = year + "/" + month.substring(0, 2) + "/" + month.substring(2, 4) + " " + String.format("%s:%s:%s", time.substring(0, 2), time.substring(2, 4), time.substring(4, 6));
                printInfo.setLine8(time1);

                printInfo.setLine11("-" + money);
                printInfo.setLine21(voucherText);
                String hash = (String) response.getFields().get(37);
                printInfo.setLine9(new String(Utils.packBcd(hash.getBytes())));
                printInfo.setLine12(batchNumber);
                printInfo.setLine16("");
                printInfo.setLine17("");
                printInfo.setCardType(cardType);
                if (((response.getFields().containsKey(38))))
                    printInfo.setLine13((String) response.getFields().get(38));
                else
                    printInfo.setLine13(null);
                printInfo.setLine29(originalVoucher);
                // Message 4 closes the progress dialog and asks whether to print.
                uiHandler.sendEmptyMessage(4);

            } else {
                // The notice arrived but not with 00, so its code replaces payResult's. The result
                // returns without a receipt.
                payResult.setRetCode(noticeEvent.getRetCode());
                payResult.setRetMsg(ErrorCode.describeError(noticeEvent.getRetCode()));
                uiHandler.sendEmptyMessage(-1);
                PayUtil.returnResult(RefundInputActivity.this, payResult);
            }
        } else {
            // The notice was not received, so the flag is cleared, the notice's code is recorded,
            // and the result returns.
            payResult.setNoticeSuccess(false);
            payResult.setRetCode(noticeEvent.getRetCode());
            payResult.setRetMsg(ErrorCode.describeError(noticeEvent.getRetCode()));
            uiHandler.sendEmptyMessage(-1);
            PayUtil.returnResult(RefundInputActivity.this, payResult);

        }
    }
    @Subscribe
    public void onEventMainThread(PrintEvent printEvent) {
        // After copy 1, the user is offered copy 2. Any other count returns payResult directly.
        if (printEvent.getCount() == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("是否打印下一张");
            builder.setTitle("提示");
            builder.setPositiveButton("打印", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Prints the same printInfo as copy number 2.
                    new PrintUtil().printReceipt(printInfo, RefundInputActivity.this, 2);
                }
            });

            builder.setNegativeButton("不打印", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PayUtil.returnResult(RefundInputActivity.this, payResult);
                }
            });
            builder.setCancelable(false);
            builder.create().show();
        }
        else
            PayUtil.returnResult(RefundInputActivity.this, payResult);
    }
}
