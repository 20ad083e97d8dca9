/*
 * Runs a last-transaction query against the payment host and offers to print the result as a
 * reprint receipt. onCreate reads the serial number and original date from the launching intent
 * and the merchant and terminal ids from SaveUtil, then calls querySerial. querySerial builds an
 * ISO 8583 request on a worker thread, sends it through SocketUtil, and parses response fields 2,
 * 4, 12, 13, 44 and 61 into both a QueryResult and the shared printInfo. The worker never touches
 * views; it posts message codes 0, 2, 3 and -1 to the handler, which drives the progress dialog,
 * the print prompt and error messages. PrintEvent callbacks then offer a second copy or close the
 * screen.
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
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.britetra.huiyuanbao.pay.Bean.PrintEvent;
import com.britetra.huiyuanbao.pay.Bean.PrintInfo;
import com.britetra.huiyuanbao.pay.Bean.QueryResult;
import com.britetra.huiyuanbao.pay.Control.PinpadControl;
import com.britetra.huiyuanbao.pay.R;
import com.britetra.huiyuanbao.pay.bao5.ErrorCode;
import com.britetra.huiyuanbao.pay.bao5.OnecommPayRet;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Request;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Response;
import com.britetra.huiyuanbao.pay.iso8583util.SocketUtil;
import com.britetra.huiyuanbao.pay.utils.PayUtil;
import com.britetra.huiyuanbao.pay.utils.PrintUtil;
import com.britetra.huiyuanbao.pay.utils.SaveUtil;
import com.britetra.huiyuanbao.pay.utils.Utils;
import com.britetra.huiyuanbao.pay.view.ReadProgressDialog;
import com.britetra.huiyuanbao.pay.view.TitleBuilder;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.pinpad.Pinpad;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 末笔查询
 */
public class SerialQueryActivity extends BaseActivity {

    private TextView queryResultView;// 交易结果
    private TextView queryTimeView;// 交易时间
    private TextView voucherView;// 凭证号
    private TextView typeResultView;// 交易类型结果名称
    private Pinpad pinpad;
    private String serialNum;//流水号
    private String merchantId;//商户号
    private String terminalId;//终端号
    private String voucherNo;//凭证号
    private String priDate;//原交易日期
    private String tradeTypeName;//交易类型名称
    private String tradeNumber;//交易序列号
    private ReadProgressDialog progressDialog;

    private Context context = this;
    /**
     * Filled by the worker thread in querySerial and read by both print dialogs; the first print
     * prompt is only shown after a successful query has filled it.
     */
    final PrintInfo printInfo = new PrintInfo();
    private OnecommPayRet payRet = new OnecommPayRet();


    /**
     * Receives the worker thread's messages on the thread that created the activity. Code 0 shows
     * the progress dialog with msg.obj as its text, 2 carries a QueryResult and asks whether to
     * print, 3 carries error text, and -1 closes the progress dialog.
     */
    Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case 0:
                        progressDialog.setLoadingText((String)msg.obj);
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        break;
                    case -1:
                        // querySerial's finally block posts -1 after every outcome, including
                        // after 2 or 3, so this runs once per query even when the dialog is
                        // already dismissed.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        break;
                    case 2:
                        final QueryResult queryResult = (QueryResult) msg.obj;
                        // Dismissed here too because the -1 message is queued after this one; the
                        // prompt is not cancelable, so one of its two buttons must be chosen.
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("是否打印凭条");
                        builder.setTitle("提示");
                        builder.setPositiveButton("打印", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PrintUtil printUtil = new PrintUtil();
                                // Prints copy 1 of the receipt; onEventMainThread reacts to a
                                // PrintEvent whose count is 1 by offering copy 2. The on-screen
                                // result views are not filled on this path.
                                printUtil.printReceipt(printInfo, SerialQueryActivity.this, 1);

                            }
                        });

                        builder.setNegativeButton("不打印", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Without printing, the result is shown on screen instead: field1
                                // is the voucher number, field4 the type name, field2 the hh:mm:ss
                                // time and field3 the decoded text of response field 44.
                                voucherView.setText(queryResult.getQueryField1());
                                typeResultView.setText(queryResult.getQueryField4());
                                queryTimeView.setText(queryResult.getQueryField2());
                                queryResultView.setText(queryResult.getQueryField3());
                            }
                        });

                        builder.setCancelable(false);
                        builder.create().show();
                        break;
                    case 3:
                        // Shows the error text; used for non-00 response codes, timeouts and any
                        // other exception raised in querySerial.
                        PayUtil.returnMessage(SerialQueryActivity.this, (String) msg.obj);
                    default:
                        break;
                }
            }
        };

    private void bindViews(){
        voucherView = (TextView) findViewById(R.id.serial_query_voucher);
        typeResultView = (TextView) findViewById(R.id.serial_type_result);
        queryResultView = (TextView) findViewById(R.id.serial_query_result);
        queryTimeView = (TextView) findViewById(R.id.serial_query_time);

    }
    /**
     * 执行末笔查询
     */
    public void querySerial() {
        // Network I/O runs off the UI thread, and every view change goes through handler. Each
        // call starts a new thread that writes the same activity fields and printInfo.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String fieldOne = null;
                handler.sendMessage(handler.obtainMessage(0, "末笔查询中..."));
                // The pin pad is set up before buildFieldRequest, which receives it with the
                // terminal id, merchant id, serial number and original date. Null ids from missing
                // terminal info are passed through unchanged.
                PinpadControl.setupPinpad(pinpad,context);
                byte[] request = ISO8583Request.buildFieldRequest(pinpad,terminalId,merchantId,serialNum,priDate);
                Log.e("pay_request", Utils.bytesToHex(request));
                try {
                    // A SocketTimeoutException here jumps to the timeout branch. Any other
                    // failure, including a missing field or a string too short for the parsing
                    // below, lands in the generic catch.
                    ISO8583Response response = SocketUtil.connect(context).sendRequestStandard(request);
                    String code = response.getResponseCode();
                    // Only response code 00 counts as success; any other code is turned into text
                    // by ErrorCode.describeError.
                    if("00".equals(code)){

                        Log.e("Test,61域",new String(Utils.packBcd(response.getFields().get(61).substring(4).getBytes()),"gbk"));
                        Log.e("Test,44域",new String(Utils.packBcd(response.getFields().get(44).substring(2).getBytes()),"gbk"));

                        // Field 61 minus its first four characters is packed as BCD and the bytes
                        // are decoded as GBK; every offset below indexes into this decoded string.
                        String bcdContent = new String(Utils.packBcd(response.getFields().get(61).substring(4).getBytes()),"gbk");
                        if(! Utils.isEmpty(bcdContent)){
                            // The first four characters select the transaction type; for example,
                            // a string starting with G801 maps to index 2, the WeChat payment
                            // case.
                            tradeTypeName = bcdContent.substring(0,4);
                            String[] type = {"D001","D002","G801","G802","G803","G804","G810","G811","G819"};
                            // -6 matches no case, so an unknown type code falls to the default
                            // label. The loop has no break, but the codes are distinct, so at most
                            // one index is set.
                            int pos = -6;
                            for (int i = 0; i < type.length;i++){
                                if(tradeTypeName.equals(type[i])){
                                    pos = i;
                                }
                            }
                            switch (pos){
                                //消费(SALE)
                                case 0:
                                    tradeTypeName = "消费(SALE)";
                                    String cardNo = response.getFields().get(2);
                                    printInfo.setLine4(Utils.maskCardNumber(cardNo));
                                    printInfo.setLine13("");
                                    // Field 4 is parsed as minor units and divided by 100, so
                                    // 000000001234 becomes 12.34 and prints as "12.34".
                                    double sale = Double.parseDouble(response.getFields().get(4));
                                    sale = sale / 100;
                                    printInfo.setLine11(sale + "");
                                    break;
                                //消费撤销(VOID)
                                case 1:
                                    tradeTypeName = "消费撤销(VOID)";
                                    String cardNumber = response.getFields().get(2);
                                    voucherNo = bcdContent.substring(4,10);
                                    printInfo.setLine4(Utils.maskCardNumber(cardNumber));
                                    printInfo.setLine13("");
                                    printInfo.setLine21(voucherNo);
                                    double v1 = Double.parseDouble(response.getFields().get(4));
                                    v1 = v1 / 100;
                                    // Voids print the amount with a leading minus, e.g. "-12.34".
                                    printInfo.setLine11("-" + v1);
                                    break;
                                //微信支付(PAYWECHAT)
                                case 2:

                                    tradeTypeName = "微信支付(PAYWECHAT)";
                                    // The WeChat and Alipay payment cases need a decoded string of
                                    // at least 92 characters; a shorter one throws, and the query
                                    // is reported as failed.
                                    printInfo.setLine14(bcdContent.substring(28,60));
                                    printInfo.setLine15(bcdContent.substring(60,92));
                                    double v2 = Double.parseDouble(response.getFields().get(4));
                                    v2 = v2 / 100;
                                    printInfo.setLine11(v2 + "");
                                    break;
                                //微信撤销(VOIDWECHAT)
                                case 3:
                                    tradeTypeName = "微信撤销(VOIDWECHAT)";
                                    voucherNo = bcdContent.substring(4,10);
                                    printInfo.setLine21(voucherNo);
                                    double v3 = Double.parseDouble(response.getFields().get(4));
                                    v3 = v3 / 100;
                                    printInfo.setLine18(v3 + "");
                                    printInfo.setLine19(v3 + "");
                                    printInfo.setLine22(bcdContent.substring(10,42));
                                    printInfo.setLine23(bcdContent.substring(42,74));
                                    break;
                                //支付宝支付(PAYALIPAY)
                                case 4:
                                    tradeTypeName = "支付宝支付(PAYALIPAY)";
                                    printInfo.setLine14(bcdContent.substring(28,60));
                                    printInfo.setLine15(bcdContent.substring(60,92));
                                    double v4 = Double.parseDouble(response.getFields().get(4));
                                    v4 = v4 / 100;
                                    printInfo.setLine11(v4 + "");
                                    break;
                                //支付宝撤销(VOIDALIPAY)
                                case 5:
                                    tradeTypeName = "支付宝撤销(VOIDALIPAY)";
                                    voucherNo = bcdContent.substring(4,10);
                                    printInfo.setLine21(voucherNo);
                                    double v5 = Double.parseDouble(response.getFields().get(4));
                                    v5 = v5 / 100;
                                    printInfo.setLine18(v5 + "");
                                    printInfo.setLine19(v5 + "");
                                    printInfo.setLine20(bcdContent.substring(10,42));
                                    break;
                                //优惠券消费
                                case 6:
                                    // The coupon and new member card types only set a name; no
                                    // card number or amount is added to printInfo.
                                    tradeTypeName = "优惠券消费";
                                    break;
                                //新会员卡消费
                                case 7:
                                    tradeTypeName = "新会员卡消费";
                                    break;
                                //新会员卡消费撤销
                                case 8:
                                    tradeTypeName = "新会员卡消费撤销";
                                    break;
                                default:
                                    tradeTypeName = "获得结果出错";
                                    break;

                            }
                            // fieldOne stays null when the decoded string is empty, and the
                            // voucher view then shows nothing.
                            fieldOne = bcdContent.substring(4, 10);
                        }
                        QueryResult queryResult = new QueryResult();
                        // Field 44 loses its first two characters before the same BCD and GBK
                        // decoding; the result is the text shown as the query result.
                        queryResult.setQueryField3(new String(Utils.packBcd(response.getFields().get(44).substring(2).getBytes()),"gbk"));
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
                           String timeString = response.getFields().get(12);
                        // Field 12 holds hhmmss digits, so 143005 becomes 14:30:05.
                        timeString = timeString.substring(0, 2) + ":" + timeString.substring(2, 4) + ":" + timeString.substring(4, 6);
                        queryResult.setQueryField2(timeString);
                        queryResult.setQueryField1(fieldOne);
                        queryResult.setQueryField4(tradeTypeName);

                        printInfo.setLine2(merchantId);
                        printInfo.setLine1("");
                        printInfo.setLine3(terminalId);
                        printInfo.setLine5(tradeTypeName);
                        // This slice is taken even when the decoded string is empty; substring
                        // then throws, and the generic catch reports 流水查询失败.
                        printInfo.setLine7(bcdContent.substring(4,10));
                        printInfo.setLine6("000001");
                        // The response carries no year, so the current calendar year is joined
                        // with field 13's MMDD and field 12's hhmmss as year/MM/DD hh:mm:ss.
                        String year = Calendar.getInstance().get(Calendar.YEAR) + "";
                        String hhmmss = response.getFields().get(12);
                        String mmdd = response.getFields().get(13);
                        printInfo.setLine8(year + "/" + mmdd.substring(0,2) + "/" + mmdd.substring(2,4) + " "+ String.format("%s:%s:%s",hhmmss.substring(0,2),hhmmss.substring(2,4),hhmmss.substring(4,6)));

                        printInfo.setLine12(tradeNumber);
                        printInfo.setReprint(true);
                        // Posted only after printInfo is complete, because the print button in
                        // case 2 reads it as soon as it is pressed.
                        handler.sendMessage(handler.obtainMessage(2, queryResult));

                    } else {
                        handler.sendMessage(handler.obtainMessage(3,ErrorCode.describeError(code)));
                    }
                }catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    Log.e("交易超时","22");
                    // On timeout the fixed code -15 is reported to PayUtil.returnResult and then
                    // posted as the message text.
                    payRet.setRetCode("-15");
                    payRet.setRetMsg(ErrorCode.describeError("-15"));

                    PayUtil.returnResult(SerialQueryActivity.this,payRet);
                    handler.sendMessage(handler.obtainMessage(3,payRet.getRetCode()));
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("Test-exception,末笔查询",String.valueOf(e.getMessage()));
                    handler.sendMessage(handler.obtainMessage(3, "流水查询失败"));
                }finally {
                    // Closes the progress dialog after success, error and timeout alike.
                    handler.sendMessage(handler.obtainMessage(-1));
                }

            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the progress dialog and views must exist before querySerial, and the
        // ids, pin pad and trade number must be set before the worker thread reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serial_query);
        Intent intent = getIntent();
        serialNum = intent.getStringExtra("serialNum");//获得流水号
        priDate = intent.getStringExtra("priDate");//获得原交易日期
        // Registered here and unregistered in onDestroy, so print events reach onEventMainThread
        // while the screen exists.
        EventBus.getDefault().register(this);
        progressDialog = new ReadProgressDialog(this);
        bindViews();
        new TitleBuilder(this).setLeftText(getString(R.string.serialQuery), Boolean.valueOf(true))
                .setLeftImage(R.drawable.left, Boolean.valueOf(true))
                .setLeftImageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SerialQueryActivity.this.finish();
                    }
                });

        // When no terminal info is stored, only a toast is shown; the query still runs with null
        // merchant and terminal ids.
        if(SaveUtil.getTerminalInfo() != null) {
            HashMap hashMap = SaveUtil.getTerminalInfo();
            merchantId = (String) hashMap.get("merId");
            terminalId = (String) hashMap.get("termId");
            Log.e("Test-硬件获取终端号", String.valueOf(terminalId));
        }else{
            Toast.makeText(context,"终端号未设置",Toast.LENGTH_SHORT).show();
        }
        pinpad = new Pinpad(1, "IPP");
        tradeNumber = (String) SaveUtil.getNumberInfo().get("number");
        querySerial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus to match onCreate, then logs out of DeviceService.
        EventBus.getDefault().unregister(this);
        DeviceService.logout();
    }
    /**
     * Handles print completion: after copy 1 (count 1) it offers copy 2 through printReceipt with
     * 2. Declining, or any other count, closes the activity.
     */
    @Subscribe
    public void onEventMainThread(PrintEvent printEvent) {
        if (printEvent.getCount() == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("是否打印下一张");
            builder.setTitle("提示");
            builder.setPositiveButton("打印", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PrintUtil printUtil = new PrintUtil();
                    printUtil.printReceipt(printInfo, SerialQueryActivity.this, 2);
                }
            });

            builder.setNegativeButton("不打印", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            builder.setCancelable(false);
            builder.create().show();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onCreate lookup of merchant and terminal ids each time the screen resumes,
        // including the toast when none are stored.
        if(SaveUtil.getTerminalInfo() != null) {
            HashMap hashMap = SaveUtil.getTerminalInfo();
            merchantId = (String) hashMap.get("merId");
            terminalId = (String) hashMap.get("termId");
            Log.e("Test-硬件获取终端号", String.valueOf(terminalId));
        }else{
            Toast.makeText(context,"终端号未设置",Toast.LENGTH_SHORT).show();
        }
    }
}
