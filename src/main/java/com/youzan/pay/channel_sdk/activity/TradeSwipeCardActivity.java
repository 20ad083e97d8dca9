/*
 * Runs one card sale on screen: it reads the PayRequest from the launching intent, shows its
 * amounts, and starts the card reader through POSCardDeviceControl, which shares messageHandler
 * and a PinInputControl with this activity. The reader and PIN code post numbered messages to
 * messageHandler to show progress, prompts and dialogs, while the host's answer comes back as a
 * NoticeEvent over EventBus. On approval the ISO 8583 fields in isoResponse and the card data held
 * by pinInputControl fill payResult and printInfo; a receipt is printed, the result is saved, set
 * as the activity result and broadcast. Every outcome, back-press cancel included, ends in a
 * broadcast of payResult.
 */
package com.youzan.pay.channel_sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britetra.huiyuanbao.pay.view.ReadProgressDialog;
import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.pinpad.PINPadDevice;
import com.youzan.mobile.zannet.ServerHost;
import com.youzan.pay.channel_sdk.R;
import com.youzan.pay.channel_sdk.utils.ErrorCodeUtil;
import com.youzan.pay.channel_sdk._8583.ISO8583Response;
import com.youzan.pay.channel_sdk.bean.ChannelType;
import com.youzan.pay.channel_sdk.bean.NoticeEvent;
import com.youzan.pay.channel_sdk.bean.PayRequest;
import com.youzan.pay.channel_sdk.bean.PayResult;
import com.youzan.pay.channel_sdk.bean.PrintInfo;
import com.youzan.pay.channel_sdk.poscontrol.POSCardDeviceControl;
import com.youzan.pay.channel_sdk.poscontrol.PinInputControl;
import com.youzan.pay.channel_sdk.service.PayService;
import com.youzan.pay.channel_sdk.store.POSRepository;
import com.youzan.pay.channel_sdk.utils.BrocadcastUtil;
import com.youzan.pay.channel_sdk.utils.HttpSend;
import com.youzan.pay.channel_sdk.utils.LogUtil;
import com.youzan.pay.channel_sdk.utils.PrintUtil;
import com.youzan.pay.channel_sdk.utils.SPUtil;
import com.youzan.pay.channel_sdk.utils.StringUtil;
import com.youzan.pay.channel_sdk.utils.Utils;

import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TradeSwipeCardActivity extends AppCompatActivity {

    private Context context;
    private ImageView backButton;
    private TextView tradeAmountView;
    private TextView mountView;
    private TextView orderNumView;
    private TextView showMoneyView;
    private TextView discountStyleView;
    private TextView discountMoneyView;

    /**
     * Owns the card reading; it is given messageHandler and payRequest, and is cancelled on back
     * press and again in onDestroy.
     */
    private POSCardDeviceControl cardDeviceControl;
    /**
     * Shown by message 2 and closed by messages -1 and 4 and by the dialog buttons; it is built
     * non-cancelable so the back key cannot close it during reading.
     */
    private ReadProgressDialog progressDialog;

    private PayRequest payRequest;

    /**
     * Holds the card data of the current sale (PAN, tracks, EMV values, bundle extras) that the
     * success branch of onEventMainThread copies into payResult and printInfo.
     */
    PinInputControl pinInputControl;
    /**
     * The same instance is handed to pinInputControl in onCreate, and its fields map is read here
     * by ISO 8583 field number.
     */
    ISO8583Response isoResponse;
    /**
     * Built lazily by message 0 and reused for every later tip dialog.
     */
    AlertDialog.Builder dialogBuilder = null;
    /**
     * Filled step by step: the order number in onCreate, then a return code by whichever outcome
     * happens, so each broadcast carries the latest state.
     */
    PayResult payResult= new PayResult();
    PrintInfo printInfo = new PrintInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before setResponse below, so pinInputControl and this activity work on one
        // shared response object.
        isoResponse = new ISO8583Response();
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.trade_swipe_card);
        // There is no null check; if the "request" extra is missing, the next line throws.
        payRequest = getIntent().getParcelableExtra("request");
        payResult.setOrderNum(payRequest.getOrderNum());
        progressDialog = new ReadProgressDialog(this,0);
        progressDialog.setCancelable(false);

        // Must run after payRequest is read, since every view text comes from it.
        initViews();

        pinInputControl = new PinInputControl();
        pinInputControl.setContext(context);
        pinInputControl.setResponse(isoResponse);
        // Reading starts only at startCardRead, after the PIN control has its context, response,
        // merchant and terminal ids.
        cardDeviceControl = new POSCardDeviceControl(this,messageHandler,payRequest);
        cardDeviceControl.setPinInputControl(pinInputControl);
        pinInputControl.setMchId(payRequest.getMchId());
        pinInputControl.setTermId(payRequest.getTermId());
        // intValue drops any fractional part of the amount.
        cardDeviceControl.startCardRead(payRequest.getAmount().intValue());

        EventBus.getDefault().register(this);

    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.goback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tradeAmountView = (TextView) findViewById(R.id.trade_amount);
        mountView = (TextView) findViewById(R.id.mount);
        showMoneyView = (TextView) findViewById(R.id.showMoney);
        discountStyleView = (TextView) findViewById(R.id.discountStyle);
        discountMoneyView = (TextView) findViewById(R.id.discountMoney);
        orderNumView = (TextView) findViewById(R.id.orderNumText);

        // Empty amounts show as 0.00 and any other string is shown unchanged.
        tradeAmountView.setText(formatAmount(payRequest.getAmountYuan()));
        mountView.setText(payRequest.getNumber());
        orderNumView.setText(payRequest.getOrderNum());
        showMoneyView.setText("¥" + formatAmount(payRequest.getTotalMoney()));

        discountStyleView.setText(payRequest.getDiscountStyle());
        discountMoneyView.setText("¥" + formatAmount(payRequest.getDiscountMoney()));
    }

    /**
     * Returns "0.00" for an empty value and the input as-is otherwise, with no rounding or
     * padding; for example "12.5" stays "12.5".
     */
    private String formatAmount(String amount){
        return StringUtil.isEmpty(amount)? "0.00" : amount;
    }

    /**
     * Three outcomes: an approved reply ("00"), a reply with another code, and no reply at all,
     * which is reported as code "-19".
     */
    @Subscribe
    public void onEventMainThread(NoticeEvent event){
        LogUtil.info("channel-pos", "result code:"+event.getCode());
        LogUtil.info("channel-pos", "result desc:"+ErrorCodeUtil.getErrorMessage(event.getCode()));

        if (event.hasResponse()) {
            if ("00".equals(event.getCode())) {
                payResult.setRetCode("00");
                // Replaces the order number set in onCreate with the one held in pinInputControl's
                // bundle.
                payResult.setOrderNum(pinInputControl.getBundle().getString("orderNum"));
                payResult.setVoucher((String) isoResponse.getFields().get(11));
                // Field 4 carries the amount in hundredths; for example "000000001050" parses to
                // 1050 and becomes 10.5.
                double amount = Double.parseDouble((String) isoResponse.getFields().get(4)) / 100.0;
                payResult.setMoney(amount);
                payResult.setCardNum(pinInputControl.getPan());

                String bankid = null;
                if (!Utils.isEmptyString((String) isoResponse.getFields().get(44))) {
                    // The first two characters of field 44 are dropped before the rest goes
                    // through Utils.packHex.
                    bankid = new String(Utils.packHex(((String) isoResponse.getFields().get(44)).substring(2).getBytes()));
                }
                if (!Utils.isEmptyString(bankid)) {
                    payResult.setBankid(bankid);
                }
                if (!Utils.isEmptyString(pinInputControl.getTrack1())) {
                    payResult.setCardType(pinInputControl.getTrack1());
                }
                // Date field 13 (MMDD) is put before time field 12 (hhmmss), giving a
                // ten-character MMDDhhmmss string.
                payResult.setDateAndTime((String) isoResponse.getFields().get(13) + (String) isoResponse.getFields().get(12));

                if (!Utils.isEmptyString(pinInputControl.getBatchNo())) {
                    payResult.setFee(pinInputControl.getBatchNo());
                }
                payResult.setTermId(new String(Utils.packHex(((String) isoResponse.getFields().get(41)).getBytes())));
                payResult.setMerId(new String(Utils.packHex(((String) isoResponse.getFields().get(42)).getBytes())));

                printInfo.setStan(pinInputControl.getStan());
                printInfo.setBatchNo(pinInputControl.getStan());
                printInfo.setVoucherNo((String) isoResponse.getFields().get(11));
                printInfo.setCardNo(Utils.maskCardNumber(pinInputControl.getPan()));
                printInfo.setExpiryDate(pinInputControl.getBundle().getString("EXPIRED_DATE"));
                printInfo.setMerchantName(POSRepository.getInstance().getMerchantName(context));
                // Printed from the double, so 10.5 prints as "10.5", not "10.50".
                printInfo.setAmount("" + amount);
                printInfo.setPosInfo(new String(Utils.packHex(pinInputControl.getPosSerial().getBytes())));
                printInfo.setOperatorNo("01");
                printInfo.setTransType("消费(SALE)");
                printInfo.setMerchantOrderNo(payRequest.getOrderNum());

                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                String time = (String) isoResponse.getFields().get(12);
                String day = (String) isoResponse.getFields().get(13);
                // The year comes from the device clock, since field 13 holds only month and day; a
                // day "MMDD" and time "hhmmss" become "YYYY/MM/DD hh:mm:ss".
                String dateNow = year + "/" + day.substring(0, 2) + "/" + day.substring(2, 4) + " " + String.format("%s:%s:%s", time.substring(0, 2), time.substring(2, 4), time.substring(4, 6));
                printInfo.setDateTime(dateNow);

                // Without field 38 the auth number is set to null explicitly rather than left at
                // any earlier value.
                if (isoResponse.getFields().containsKey(38)) {
                    String str = (String) isoResponse.getFields().get(38);
                    String s1 = new String(Utils.packHex(str.getBytes()));
                    printInfo.setAuthNo(s1);
                }else{
                    printInfo.setAuthNo(null);
                }
                printInfo.setRemark("");
                printInfo.setReferNo("");
                printInfo.setCardType(pinInputControl.getCardType());

                printInfo.setArqc(pinInputControl.getArqc());
                printInfo.setAid(pinInputControl.getAid());
                printInfo.setTvr(pinInputControl.getTvr());
                printInfo.setTsi(pinInputControl.getTsi());
                printInfo.setAtc(pinInputControl.getAtc());
                printInfo.setPanSn(pinInputControl.getCardSerialNo());

                printInfo.setTerminalNo(payRequest.getTermId());
                printInfo.setMerchantNo(payRequest.getMchId());
                printInfo.setMerchantName(POSRepository.getInstance().getMerchantName(context));

                // Closes the progress dialog before the receipt prints.
                messageHandler.sendEmptyMessage(4);

                payResult.setPrintInfo(printInfo);
                // 签购单(商户存根)
                new PrintUtil().printReceipt(printInfo, (Activity) context, 1);
                PayService.getInstance().savePayResult(payResult, POSRepository.getInstance().getMerchantNo(context));
                Intent intent = getIntent();
                // getExtras is not null here, because onCreate already read the request extra from
                // this intent.
                Bundle bundle = intent.getExtras();
                bundle.putParcelable("result", payResult);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                BrocadcastUtil.sendPayResult(((Activity) context), payResult);
            } else {
                // The event's code is kept and its text looked up, so the receiver can tell
                // failure codes apart.
                payResult.setRetCode(event.getCode());
                payResult.setRetInfo(ErrorCodeUtil.getErrorMessage(event.getCode()));
                messageHandler.sendEmptyMessage(-1);
                LogUtil.error("channel-pos", "交易失败");
                BrocadcastUtil.sendPayResult(((Activity) context), payResult);
            }
        }else {
            LogUtil.error("testActivity-未收到后台响应", "----------");
            // No host reply at all is reported with the fixed code "-19".
            payResult.setRetCode("-19");
            payResult.setRetInfo(ErrorCodeUtil.getErrorMessage("-19"));
            messageHandler.sendEmptyMessage(-1);
            BrocadcastUtil.sendPayResult(((Activity) context), payResult);
        }

    }


    // 更新ui
    private Handler messageHandler = new Handler() {
        // Message codes: 2 shows progress text, -1 and 4 close it, 3 shows the failure dialog, 1
        // shows a toast, 5 asks whether to cancel, 0 shows a tip that closes itself after two
        // seconds.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Copied to a final local so the timer task below can capture it.
            final int arg = msg.arg1;
            switch (msg.what) {
                case 2:
                    try {
                        // show can throw if the activity window is gone; the exception is printed
                        // and the message dropped.
                        progressDialog.setLoadingText((String) msg.obj);
                        progressDialog.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case -1:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 3:
                    AlertDialog.Builder d = new AlertDialog.Builder(context);
                    d.setMessage("交易失败");
                    d.setTitle("提示");


                    // The sender must put a Map of String to String in obj; the cast is unchecked.
                    Map<String, String> retMsg = (Map<String,String>)msg.obj;

                    d.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog.dismiss();
                            // A missing "retCode" key gives the string "null", since
                            // String.valueOf is applied to the map's null.
                            String retCode = String.valueOf(retMsg.get("retCode"));
                            String ip = ServerHost.resolve((String) SPUtil.getSharedData(context, "youzanIp", "https://open.gateway.example/gw/payment/yim/yim.pay/1.0.0/notify"));
                            // For channel TL the failure is broadcast locally; for any other
                            // channel the return map is posted over HTTP to the address stored in
                            // shared preferences, after ServerHost.resolve.
                            if (ChannelType.TL.equals(POSRepository.getInstance().getChannelType(context))){
                                payResult.setRetCode(retCode);
                                payResult.setRetInfo(ErrorCodeUtil.getErrorMessage(retCode));
                                BrocadcastUtil.sendPayResult(((Activity) context), payResult);
                            }else {
                                HttpSend.getInstance(context).post(ip, retMsg);
                            }
                        }
                    });

                    d.setCancelable(false);
                    AlertDialog dd = d.create();
                    dd.show();
                    break;
                case 1:
                    // Shown when the PIN pad falls back to its soft keyboard, per the toast text.
                    Toast.makeText(TradeSwipeCardActivity.this, "密码键盘软键盘", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    progressDialog.dismiss();
                    break;
                case 5:
                    AlertDialog.Builder dl = new AlertDialog.Builder(context);
                    dl.setMessage("是否取消交易");
                    dl.setTitle("提示");

                    // Yes leads to onBackPressed, which cancels reading and broadcasts the cancel
                    // result.
                    dl.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog.dismiss();
                            TradeSwipeCardActivity.this.onBackPressed();
                        }
                    });
                    dl.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No asks for the PIN again, with the same handler receiving the PIN
                            // pad's messages.
                            pinInputControl.requestPin(messageHandler);
                        }
                    });
                    dl.setCancelable(false);
                    AlertDialog dialog = dl.create();
                    dialog.show();
                    break;
                case 0:
                    RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.trade_dialog_tips, null);

                    if (dialogBuilder == null)
                        dialogBuilder = new AlertDialog.Builder(context);
                    // Content, width and height are set after show, so the custom layout replaces
                    // the one the dialog installs when it is shown; the size is in pixels.
                    final AlertDialog ddl = dialogBuilder.create();
                    ddl.show();
                    WindowManager.LayoutParams layoutParams = ddl.getWindow().getAttributes();
                    layoutParams.width = (int) (400);
                    layoutParams.height = (int) (200);
                    ddl.getWindow().setAttributes(layoutParams);
                    ddl.getWindow().setContentView(rl);
                    ddl.setCanceledOnTouchOutside(false);
                    // A one-shot timer closes the tip after 2000 ms and then cancels itself.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            ddl.dismiss();
                            timer.cancel();
                            if(arg==1){
                            }
                        }

                    }, 2000);
                    TextView msgView = (TextView) rl.findViewById(R.id.msg);
                    msgView.setText((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };


    /** the sale is left: the cashier gets the cancel of this order */
    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity here; the cancel result goes
        // out with code "-2".
        cardDeviceControl.cancelCardRead();
        payResult.setRetCode("-2");
        payResult.setRetInfo(ErrorCodeUtil.getErrorMessage("-2"));
        BrocadcastUtil.sendPayResult(this, payResult);
    }

    @Override
    protected void onDestroy() {
        // the readers, the PIN pad and the reading task end with the screen
        cardDeviceControl.cancelCardRead();
        cardDeviceControl.closeDevices();
        // A failure to close the PIN pad is only logged, so super.onDestroy still runs.
        try {
            ((PINPadDevice) POSTerminal.getInstance(this).getDevice("cloudpos.device.pinpad")).close();
        } catch (DeviceException e) {
            LogUtil.error("channel-pos", "密码键盘关闭失败");
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with onResume: events posted while the screen is paused are not delivered to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already registered, so the check avoids a second register on the first
        // resume, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }
}
