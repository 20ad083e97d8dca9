/*
 * Runs a last-transaction query on a payment terminal and offers to print its receipt. onCreate
 * logs into the device service, loads the merchant and terminal IDs, and starts
 * queryLastTransaction. That method's background thread builds an ISO 8583 request, sends it, and
 * decodes the reply into the shared printInfo and a QueryResult. It then posts messages to
 * handler, which drives the progress dialog, the print prompt and the error messages on the main
 * thread, in the order they were posted. After a print, a PrintEvent arriving through EventBus
 * either offers a second receipt or closes the screen.
 */
package com.britetra.huiyuanbao.pay.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;
import com.landicorp.android.eptapi.pinpad.Pinpad;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LastQueryActivity extends Activity {
    private TextView typeView;
    private TextView voucherView;
    private TextView resultView;
    private TextView timeView;
    /**
     * Same object as this, kept as a field so the inner classes and the worker thread can pass it
     * where a Context is needed.
     */
    private Context context = this;
    private ReadProgressDialog progressDialog;
    /**
     * Written by the query thread and read later by the print buttons in handler and
     * onEventMainThread. It is only complete once message 2 has been posted.
     */
    final PrintInfo printInfo = new PrintInfo();
    /**
     * Used only on a socket timeout, to carry code -15 back through PayUtil.returnResult.
     */
    private OnecommPayRet payRet = new OnecommPayRet();

    /**
     * First holds the four-character code read from field 61, then is overwritten with the display
     * label chosen for that code.
     */
    private String transType;

    private Pinpad pinpad;
    private String merchantId;
    private String terminalId;
    private String traceNo;
    private String number;



    /**
     * 初始化Views
     */
    private void bindViews() {
        // These must be bound before the query finishes, since the 不打印 button in handler writes
        // into these views.
        typeView = (TextView) findViewById(R.id.type_result);
        voucherView = (TextView) findViewById(R.id.query_voucher);
        resultView = (TextView) findViewById(R.id.query_result);
        timeView = (TextView) findViewById(R.id.query_time);
    }


    /**
     * 查询上一笔交易
     */
    public void queryLastTransaction(){
        // Network and pinpad work run off the main thread; every UI change goes back through
        // handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message msg = null;
                //查询交易
                handler.sendMessage(handler.obtainMessage(0, "末笔查询中..."));
                // The pinpad is configured first because buildSimpleRequest takes it as input.
                PinpadControl.setupPinpad(pinpad, context);
                byte[] queryCode = ISO8583Request.buildSimpleRequest(pinpad, terminalId, merchantId);

               Log.e("pay_request", Utils.bytesToHex(queryCode));
                try {
                    // Blocks until a reply or a socket timeout. A SocketTimeoutException goes to
                    // the first catch and any other failure goes to the generic one.
                    ISO8583Response isoResStandard = SocketUtil.connect(context).sendRequestStandard(queryCode);
                    String resVoucher = isoResStandard.getResponseCode();
                    String queryVoucher = null;
                    // Only response code 00 is parsed. Any other code is turned into text by
                    // ErrorCode.describeError and shown through message 3.
                    if ("00".equals(resVoucher)) {
                        String code9 = null;
                        String code10 = null;
                        HashMap<Integer, String> recordData = isoResStandard.getFields();
                        // Field 61, minus its first four characters, goes through Utils.packBcd
                        // and is read as GBK text. If field 61 or 44 is missing, get returns null,
                        // and the NullPointerException ends in the generic catch with 末笔查询失败.
                        Log.e("Test,61域",new String(Utils.packBcd(recordData.get(61).substring(4).getBytes()),"gbk"));
                        Log.e("Test,44域",new String(Utils.packBcd(recordData.get(44).substring(2).getBytes()),"gbk"));
                        // Every later slice comes from keyStr: characters 0-4 select the type,
                        // 4-10 are used as the voucher number, and later offsets carry
                        // type-specific values.
                        String keyStr = new String(Utils.packBcd(recordData.get(61).substring(4).getBytes()),"gbk");
                        if (!Utils.isEmpty(keyStr)) {
                            transType = keyStr.substring(0, 4);
                            // Each code's position in this array is its case number in the switch
                            // below, so inserting or reordering codes changes which branch runs.
                            String [] types = {"D001","D002","G801","G802","G803","G804","G810","G811","G819"};
                            // Any value outside 0-8 falls to the default label. The loop has no
                            // break, but the codes are distinct, so at most one matches.
                            int index = -6;
                            for(int i=0;i<types.length;i++){
                                if (transType.equals(types[i])){
                                    index = i;
                                }
                            }
                            switch (index) {
                                //末笔查询消费
                                case 0: {
                                    transType = "消费(SALE)";
                                    String cardNumber = recordData.get(2);
                                    printInfo.setLine4(Utils.maskCardNumber(cardNumber));//卡号
                                    printInfo.setLine13("");
                                    // Field 4 is divided by 100. For example, 000000001250 parses
                                    // to 1250, becomes 12.5, and is printed as "12.5".
                                    double amount = Double.parseDouble(recordData.get(4)) / 100;
                                    printInfo.setLine11(String.valueOf(amount));//金额
                                    break;
                                }

                              //末笔查询 消费撤销
                                case 1: {
                                    transType = "消费撤销(VOID)";
                                    String cardNumber = recordData.get(2);
                                    traceNo = keyStr.substring(4,10);
                                    printInfo.setLine4(Utils.maskCardNumber(cardNumber));
                                    printInfo.setLine13("");
                                    printInfo.setLine21(traceNo);
                                    double amount = Double.parseDouble(recordData.get(4)) / 100;
                                    printInfo.setLine11("-" + String.valueOf(amount));
                                    break;
                                }


                                //微信消费
                                case 2: {
                                    transType = "微信支付(PAYWECHAT)";
                                    // Two 32-character slices of keyStr, 28-60 and 60-92. A keyStr
                                    // shorter than 92 characters throws here and ends in the
                                    // generic catch.
                                    printInfo.setLine14(keyStr.substring(28,60));
                                    printInfo.setLine15(keyStr.substring(60,92));
                                    double amount = Double.parseDouble(recordData.get(4)) / 100;
                                    printInfo.setLine11(String.valueOf(amount));//金额
                                    break;

                                }

                               //微信撤销
                                case 3:{
                                    transType = "微信撤销(VOIDWECHAT)";
                                    traceNo = keyStr.substring(4,10);
                                    printInfo.setLine21(traceNo);
                                    double amount = Double.parseDouble(recordData.get(4)) / 100;
                                    printInfo.setLine18(String.valueOf(amount));
                                    printInfo.setLine19(String.valueOf(amount));
                                    printInfo.setLine22(keyStr.substring(10,42));
                                    printInfo.setLine23(keyStr.substring(42,74));
                                    break;
                                }


                                //支付宝消费
                                case 4: {
                                    transType = "支付宝支付(PAYALIPAY)";
                                    printInfo.setLine14(keyStr.substring(28,60));
                                    printInfo.setLine15(keyStr.substring(60,92));
                                    double amount = Double.parseDouble(recordData.get(4)) / 100;
                                    printInfo.setLine11(String.valueOf(amount));//金额
                                    break;

                                }


                                //支付宝撤销
                                case 5:{
                                     transType = "支付宝撤销(VOIDALIPAY)";
                                     traceNo = keyStr.substring(4,10);
                                     printInfo.setLine21(traceNo);
                                     double amount = Double.parseDouble(recordData.get(4)) / 100;
                                     printInfo.setLine18(String.valueOf(amount));
                                     printInfo.setLine19(String.valueOf(amount));
                                     printInfo.setLine20(keyStr.substring(10,42));
                                     break;

                                }


                                // Cases 6 to 8 set only the label and write no type-specific lines
                                // to printInfo.
                                case 6: {
                                    transType = "优惠券消费";
                                    break;
                                }

                                case 7: {
                                    transType = "新会员卡消费";
                                    break;
                                }
                                case 8: {
                                    transType = "新会员卡消费撤销";
                                    break;
                                }
                                // Reached when the code is not in types, which leaves index at its
                                // initial value.
                                default:
                                    transType = "获得结果出错";
                            }
                            queryVoucher = keyStr.substring(4, 10);
                        }
                        QueryResult queryResult = new QueryResult();
                        // Field 44, after its first two characters, is decoded the same way as
                        // field 61 and becomes the result text on screen.
                        code10 = new String(Utils.packBcd(recordData.get(44).substring(2).getBytes()),"gbk");
                        queryResult.setQueryField3(code10);
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
                        String str1 = recordData.get(12);
                        // Field 12 is split into character pairs, so 153045 becomes 15:30:45.
                        code9 = str1.substring(0, 2) + ":" + str1.substring(2, 4)
                                + ":" + str1.substring(4, 6);
                        queryResult.setQueryField2(code9);
                        queryResult.setQueryField1(queryVoucher);
                        queryResult.setQueryField4(transType);
                        printInfo.setLine2(merchantId);//商户号
                        printInfo.setLine1("");
                        printInfo.setLine3(terminalId);//终端号
                        printInfo.setLine5(transType);//交易类型
                        // This read sits outside the isEmpty check, so an empty keyStr throws here
                        // and lands in the generic catch.
                        printInfo.setLine7(keyStr.substring(4,10));//凭证号
                        printInfo.setLine6("000001");
                        String str2 = recordData.get(12);
                        String time1 = recordData.get(13);
                        // Field 13 carries no year, so the device's current year is prefixed. The
                        // line then holds the first and second character pairs of field 13,
                        // followed by field 12 as h:m:s.
                        int year = Calendar.getInstance().get(Calendar.YEAR);
                        printInfo.setLine8( year +"/"+time1.substring(0,2)+"/"+time1.substring(2,4)+" "+ String.format("%s:%s:%s",str2.substring(0,2),str2.substring(2,4),str2.substring(4,6)) );
                        printInfo.setLine12(number);
                        printInfo.setReprint(true);
                        // All of printInfo is set before message 2 is posted, so the print button
                        // reads a finished receipt.
                        handler.sendMessage(handler.obtainMessage(2, queryResult));
                    } else {
                        //处理返回错误结果码
                        msg = handler.obtainMessage(3, ErrorCode.describeError(resVoucher));
                        handler.sendMessage(msg);
                    }
                }catch (SocketTimeoutException e){
                    e.printStackTrace();
                    Log.e("交易超时","22");
                    // Code -15 is reported to the caller through PayUtil.returnResult and on
                    // screen through message 3, which carries the code string itself.
                    payRet.setRetCode("-15");
                    payRet.setRetMsg(ErrorCode.describeError("-15"));
                    PayUtil.returnResult(LastQueryActivity.this, payRet);
                    handler.sendMessage(handler.obtainMessage(3, payRet.getRetCode()));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Test-exception,末笔查询",String.valueOf(e.getMessage()));
                    handler.sendMessage(handler.obtainMessage(3, "末笔查询失败"));
                } finally {
                    // Posted after message 2 or 3 on every path, including when parsing throws.
                    // Messages are handled in the order sent, so this one comes last.
                    handler.sendMessage(handler.obtainMessage(-1));
                }
            }// end run
        }.start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * Message codes: 0 shows progress, 2 shows the result, 3 shows error text, -1 hides progress.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // progressDialog is created in onCreate before queryLastTransaction starts, so
                    // it already exists when this message arrives.
                    progressDialog.setLoadingText((String) msg.obj);
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    break;
                case 2:
                    final QueryResult queryResult = (QueryResult) msg.obj;
                    // The progress dialog is closed here as well; the -1 message that follows
                    // dismisses it again.
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("是否打印凭条");
                    builder.setTitle("提示");
                    builder.setPositiveButton("打印", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PrintUtil printUtil = new PrintUtil();
                            // Prints with 1 and leaves the on-screen fields empty. The PrintEvent
                            // that follows decides what happens next.
                            printUtil.printReceipt(printInfo,LastQueryActivity.this, 1);
                        }
                    });
                    builder.setNegativeButton("不打印", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The screen is filled only when printing is declined: field 3 is the
                            // result text, 1 the voucher, 2 the time and 4 the type.
                            resultView.setText(queryResult.getQueryField3());
                            voucherView.setText(queryResult.getQueryField1());
                            timeView.setText(queryResult.getQueryField2());
                            typeView.setText(queryResult.getQueryField4());
                        }
                    });
                    // The prompt cannot be dismissed without choosing a button.
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();

                    break;
                case 3:
                    //处理返回错误结果码
                    PayUtil.returnMessage(LastQueryActivity.this, (String)msg.obj);
                    break;
                case -1:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_query);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives PrintEvents
        // only while this screen exists.
        EventBus.getDefault().register(this);
        try {
            // Login failures are only printed; setup continues and the query still runs.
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
        // The dialog and the views must both exist before queryLastTransaction posts its first
        // message.
        progressDialog = new ReadProgressDialog(this);
        bindViews();

        new TitleBuilder(this)
                .setLeftText(getString(R.string.title_activity_last_query), true)
                .setLeftImage(R.drawable.left, true)
                .setLeftImageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 结束当前界面
                        finish();
                    }
                });

        //获取商号、终端号
        if(SaveUtil.getTerminalInfo()!= null){
            // getTerminalInfo is called once to test and again to read. If it returns null,
            // merchantId and terminalId stay null and the query below still starts with them.
            HashMap<String, Object> maps = SaveUtil.getTerminalInfo();
            merchantId = (String) maps.get("merId");
            terminalId = (String) maps.get("termId");
            Log.e("Test-硬件获取终端号", String.valueOf(terminalId));
        } else {
            Toast.makeText(context, "终端号未设置", Toast.LENGTH_SHORT).show();
        }

        // Created before queryLastTransaction, whose thread passes it to setupPinpad and
        // buildSimpleRequest.
        pinpad = new Pinpad(1, "IPP");
        number = (String) SaveUtil.getNumberInfo().get("number");

        // Started last, once the IDs, pinpad, number, dialog and views are all set.
        queryLastTransaction();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration and device login made in onCreate.
        EventBus.getDefault().unregister(this);
        DeviceService.logout();
    }

    @Subscribe
    public void onEventMainThread(PrintEvent event) {
        // A count of 1 offers a second receipt through printReceipt with 2; declining, or any
        // other count, closes the screen.
        if(event.getCount() == 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("是否打印下一张");
            builder.setTitle("提示");
            builder.setPositiveButton("打印", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PrintUtil printUtil = new PrintUtil();
                    printUtil.printReceipt(printInfo, LastQueryActivity.this, 2);
                }
            });
           builder.setNegativeButton("不打印", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   LastQueryActivity.this.finish();
                }
            });
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }else {
            LastQueryActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //获取商号、终端号
        if(SaveUtil.getTerminalInfo()!= null){
            // Re-reads the IDs each time the activity resumes, including right after onCreate, so
            // the fields follow the stored values.
            HashMap<String, Object> maps = SaveUtil.getTerminalInfo();
            merchantId = (String) maps.get("merId");
            terminalId = (String) maps.get("termId");
            Log.e("Test-硬件获取终端号", String.valueOf(terminalId));
        } else {
            Toast.makeText(context, "终端号未设置", Toast.LENGTH_SHORT).show();
        }

    }

}
