/*
 * Runs a bank-card void: it loads the stored record for the voucher passed in the intent, starts
 * card reading for that record's amount, and sends an ISO 8583 void request to the host. Card data
 * arrives through the PosCommListener callbacks. A swiped card goes straight to RevokeThread; an
 * IC card first goes through PIN entry, whose result starts the same thread. The thread stores the
 * host response and retCode and posts a JSON notification to notifyUrl. A later NoticeEvent reads
 * that response to fill payRet and the receipt, then offers printing before returning payRet
 * through PayUtil.
 */
package com.britetra.huiyuanbao.pay.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.britetra.huiyuanbao.pay.Bean.Card;
import com.britetra.huiyuanbao.pay.Bean.ChooseListener;
import com.britetra.huiyuanbao.pay.Bean.GetCardType;
import com.britetra.huiyuanbao.pay.Bean.HttpSend;
import com.britetra.huiyuanbao.pay.Bean.NoticeEvent;
import com.britetra.huiyuanbao.pay.Bean.OnecommPayRequest2;
import com.britetra.huiyuanbao.pay.Bean.PrintEvent;
import com.britetra.huiyuanbao.pay.Bean.PrintInfo;
import com.britetra.huiyuanbao.pay.Bean.Record;
import com.britetra.huiyuanbao.pay.Control.PinpadSample;
import com.britetra.huiyuanbao.pay.Control.PosCommControl;
import com.britetra.huiyuanbao.pay.R;
import com.britetra.huiyuanbao.pay.Thread.CheckInThread;
import com.britetra.huiyuanbao.pay.bao5.ErrorCode;
import com.britetra.huiyuanbao.pay.bao5.OnecommPayRet;
import com.britetra.huiyuanbao.pay.bao5.PosCommListener;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Request;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Response;
import com.britetra.huiyuanbao.pay.iso8583util.MacException;
import com.britetra.huiyuanbao.pay.iso8583util.SocketUtil;
import com.britetra.huiyuanbao.pay.utils.PayUtil;
import com.britetra.huiyuanbao.pay.utils.PrintUtil;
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
import com.landicorp.android.eptapi.utils.StringUtil;
import com.landicorp.pinpad.IntWraper;
import com.youzan.mobile.zannet.ServerHost;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
*银行卡撤销
 */
public class RevokeActivity extends BaseActivity implements PosCommListener {

    /**
     * Assigned in onCreate before any dialog, device or HTTP call; the handler and every callback
     * read it, so nothing may use them before onCreate sets it.
     */
    private Context context;
    private ImageView backButton;
    private TextView titleView;
    private TextView voucherView;
    private FrameLayout tipsLayout;
    private ExplainWindow explainWindow;
    private Button explainButton;
    private FrameLayout pinLayout;
    private LinearLayout pinInputLayout;
    private Button pinDeleteButton;
    private Button pinConfirmButton;
    private Button exitButton;
    /**
     * Collects the result handed back through PayUtil.returnResult; the cancel, error and
     * NoticeEvent paths each overwrite its code and message.
     */
    private OnecommPayRet payRet=new OnecommPayRet();
    private DecimalFormat amountFormat=new DecimalFormat("0.00");
    /**
     * Parcelable from the "revokerequest" extra; onCreate reads its message type and header
     * unconditionally, so the extra must be present.
     */
    private OnecommPayRequest2 revokeRequest;
    private String requestCode;
    private String requestType;
    private String pan;
    private String expiredDate;
    private boolean swipeCard;
    /**
     * Stays false for a swiped card; startPinEntry sets it true, and it is passed into the request
     * builder as-is.
     */
    private boolean pinEntered;
    private String cardSn;
    private GetCardType cardType;
    /**
     * Holds track 2 with its last 16 data characters replaced by pinpad ciphertext; onProgress may
     * overwrite it afterwards.
     */
    private String track2Encrypted;
    private String track3Encrypted;
    /**
     * Field 4 of the stored record; onCreate blanks it when it holds the fixed value checked
     * there.
     */
    private String originalInfo;
    private String termNo;
    private String merchantId;
    private String voucher;
    /**
     * Hex PIN ciphertext from onPinResult, or a value pushed by onProgress; it is null for a swipe
     * with no PIN.
     */
    private String pinBlock;
    private String batchNo;
    private ReadProgressDialog progressDialog;
    private Record record;
    private String authCode;
    /**
     * Raw amount string from record field 1; onCreate parses it with Integer.parseInt, so it must
     * be a plain decimal integer.
     */
    private String tradeMoney;
    /**
     * Written by RevokeThread on a background thread and by the cancel handlers on the UI thread,
     * then read by the NoticeEvent handler.
     */
    private String retCode;
    private String transactionId;
    private PosCommControl posCommControl;
    /**
     * Resolved once in onCreate; both reportResult and the success branch of RevokeThread post to
     * it.
     */
    private String notifyUrl;
    private Pinpad pinpad;
    private String deviceNumber;
    /**
     * Set only after a host reply arrives; the NoticeEvent success branch dereferences it, so that
     * branch assumes a completed exchange.
     */
    private ISO8583Response response;
    /**
     * Kept so the "否" button of the cancel dialog can restart PIN entry for the same card.
     */
    private String cardNo;
    private PinpadSample pinpadSample;
    private ChooseListener chooseListener;


    /**
     * 初始化ui
     */
    private void initViews(){
        // Looks up the views by id; onCreate then attaches listeners to them, so this must run
        // right after setContentView.
        backButton=(ImageView)findViewById(R.id.goback);
        titleView=(TextView) findViewById(R.id.title_name);
        titleView.setText("银行卡撤销");
        voucherView=(TextView)findViewById(R.id.voucher);
        tipsLayout=(FrameLayout)findViewById(R.id.trade_tips);
        explainButton=(Button)findViewById(R.id.trade_explain);
        pinLayout=(FrameLayout)findViewById(R.id.trade_mima);
        pinInputLayout=(LinearLayout)findViewById(R.id.trade_mima_layout);
        pinDeleteButton=(Button)findViewById(R.id.trade_mima_delete);
        pinConfirmButton=(Button)findViewById(R.id.trade_mima_confirm);
        exitButton=(Button)findViewById(R.id.trade_exit);
    }

    /**
     * 开启密码输入流程
     * @param pan
     */
    private void startPinEntry(String pan){
        // Remembers the PAN for a later restart of PIN input from the cancel dialog.
        cardNo=pan;

            // Hides the progress dialog first so that it does not cover PIN entry.
            handler.sendEmptyMessage(-1);
            pinEntered=true;
            // 开启密码输入
            pinpadSample = new PinpadSample(context) {
                @Override
                protected void onError(String err) {

                }
                @Override
                protected void onPinStart(int code, Boolean data) {
                    // A true flag from the pinpad means the user asked to cancel, so the
                    // confirmation dialog (message 5) is raised on the UI thread.
                    if (data) {// 弹出取消交易确认框
                        handler.sendMessage(handler.obtainMessage(5));
                    }
                }
                @Override
                protected void onPinResult(byte[] encypin, boolean iso9564fmt) {
                    // The PIN block is stored before the thread starts, because
                    // buildReverseRequest reads pinBlock from the field and not from an argument.
                    pinBlock = StringUtil.bytesToHex(encypin);
                    RevokeThread revokeThread= new RevokeThread();
                    revokeThread.start();// 获取到密码密文之后  发起消费撤销
                }
            };
            // Starts pinpad input for this PAN; the results come back through onPinStart and
            // onPinResult.
            pinpadSample.startPinInput(new byte[] { 0x06 }, pan);
        }


    @Override
    public void onReady() {
         // Called when the reader is ready; it only removes any progress dialog shown so far.
         handler.sendEmptyMessage(-1);
    }

    @Override
    public void onCardRead(Card card,Bundle data,GetCardType cardType) {
        // Kept so that the receipt can show the card type later.
        this.cardType=cardType;
        switch (card){
            case SwipeCard:{
                // A swiped card skips PIN entry: pinEntered keeps its value and RevokeThread
                // starts at once below.
                swipeCard=true;
                pan=data.getString("PAN");
                String track3= data.getString("TRACK3");// 获得3磁明文
                String track2= data.getString("TRACK2");// 获得2磁明文
                    // Track 3 is optional and is encrypted only when present; track 2 is always
                    // encrypted below and needs at least 16 plus 1 or 2 characters.
                    if (track3.length()!=0){
                        // Keeps one trailing character for an odd length and two for an even
                        // length, and encrypts the 16 characters before them; '=' becomes 'D' so
                        // that the text parses as hex.
                        int flag5=track3.length()%2==0?2:1;
                        String test_track3=track3.substring(track3.length()-(16+flag5),track3.length()-flag5);
                        String encrpyTrack3 = Utils.bytesToHex(this.pinpad.encrypt(256, 3, BytesUtil.hexToBytes(test_track3.replace("=","D"))));
                        track3Encrypted=track3.substring(0,track3.length()-(16+flag5))+encrpyTrack3+track3.substring(track3.length()-flag5,track3.length());
                    }

                // Example: a 37-character track 2 gives flag 1, so characters 20 to 35 become 8
                // bytes, are encrypted, and their hex replaces them; the 20-character prefix and
                // the last character are kept. A 38-character track gives flag 2 and keeps two.
                int flag4=track2.length()%2==0?2:1;
                String test_track2=track2.substring(track2.length()-(16+flag4),track2.length()-flag4);
                String encrpyTrack2 = BytesUtil.bytesToHex(this.pinpad.encrypt(256, 3, BytesUtil.hexToBytes(test_track2.replace("=","D"))));
                track2Encrypted=track2.substring(0,track2.length()-(16+flag4))+encrpyTrack2+track2.substring(track2.length()-flag4,track2.length());

                // Swipe path: the void request goes out with no PIN block.
                RevokeThread revokeThread=new RevokeThread();
                revokeThread.start();
                break;}
            case ICCard:{
                String track3= data.getString("TRACK3");// 获得3磁明文
                String track2= data.getString("TRACK2");// 获得2磁明文
                if (track3.length()!=0){
                    int flag5=track3.length()%2==0?2:1;
                    String test_track3=track3.substring(track3.length()-(16+flag5),track3.length()-flag5);
                    String encrpyTrack3 = Utils.bytesToHex(this.pinpad.encrypt(256, 3, BytesUtil.hexToBytes(test_track3.replace("=","D"))));
                    track3Encrypted=track3.substring(0,track3.length()-(16+flag5))+encrpyTrack3+track3.substring(track3.length()-flag5,track3.length());
                }
                int flag4=track2.length()%2==0?2:1;
                String test_track2=track2.substring(track2.length()-(16+flag4),track2.length()-flag4);
                String encrpyTrack2 = BytesUtil.bytesToHex(this.pinpad.encrypt(256, 3, BytesUtil.hexToBytes(test_track2.replace("=","D"))));
                track2Encrypted=track2.substring(0,track2.length()-(16+flag4))+encrpyTrack2+track2.substring(track2.length()-flag4,track2.length());
                // The IC path also stores the expiry date and card sequence number, which the
                // request and the receipt use.
                pan=data.getString("PAN");
                expiredDate=data.getString("EXPIRED_DATE");
                cardSn=data.getString("CARD_SN");
                swipeCard=false;
                // For an IC card the request starts from onPinResult rather than here; the return
                // skips the rest of the switch.
                startPinEntry(data.getString("PAN")); // IC  开启密码输入流程
                return;}
            default:
                ;
        }
    }

    @Override
    public void onChoose(ChooseListener chooseListener) {
        // Stored so that the cancel dialog can tell the caller the user's choice; message 5 opens
        // that dialog.
        this.chooseListener=chooseListener;
        handler.sendMessage(handler.obtainMessage(5));
    }

    /**
     * 处理结果的回调
     * @param result
     */
    @Override
    public void onResult(OnecommPayRet result) {

        // Message 2 shows the result text in the progress dialog; the code is then reported to
        // notifyUrl as well.
        Message message=new Message();
        message.what=2;
        message.obj=result.getRetMsg();
        handler.sendMessage(message);
        reportResult(result.getRetCode());

    }

    @Override
    public void onMessage(String msg) {
        // Message 0 shows msg in a small dialog that closes itself after two seconds; arg1 is not
        // read by the handler.
        Message message=new Message();
        message.what=0;
        message.arg1=1;
        message.obj=msg;
        handler.sendMessage(message);
    }

    @Override
    public void onProgress(String msg0, String msg1) {
        // Overwrites the PIN block and encrypted track 2 with the values the control supplies,
        // replacing any set during card reading.
        pinBlock=msg0;
        track2Encrypted=msg1;
    }

    @Override
    public void onError(String msg) {
        // Shows the error text in the progress dialog; nothing is reported or returned here.
        handler.sendMessage(handler.obtainMessage(2,msg));
    }


    /**
     * 发送交易结果
     * @param retCode
     */
    public  void reportResult(String retCode){

        // Sends the generic notification with the code and its description; the success branch of
        // RevokeThread sends a richer map on its own.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("retCode", retCode);
        params.put("retMsg", ErrorCode.describeError(retCode));
        params.put("transactionId", transactionId);
        params.put("termNo", termNo);
        params.put("merchantId", merchantId);
        params.put("tradeMoney",tradeMoney);
        //请求并返回结果
        HttpSend.getInstance(context).postJson(notifyUrl, params);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set before initViews looks up views, and EventBus
        // registration comes before any event can be posted.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revoke);
        initViews();


        // Registers the NoticeEvent and PrintEvent subscribers; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        //控件监听事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels with code -2: it updates payRet, shows the message, stops card reading
                // if the control exists, and reports the code.
                retCode="-2";
                payRet.setRetCode(retCode);
                payRet.setRetMsg(ErrorCode.describeError(retCode));
                handler.sendMessage(handler.obtainMessage(2,ErrorCode.describeError(retCode)));
                if (posCommControl!=null){
                    posCommControl.stop();
                }
                reportResult(retCode);

            }
        });

     context=this;
        // Reads the "youzanIp" preference, using the built-in default when it is not set, and
        // resolves it through ServerHost.
        notifyUrl= ServerHost.resolve((String) SPUtil.getPreferenceValue(context, "youzanIp", " http://payment-notify.example/gw/payment/notify"));


        //打开设备
        pinpad = new Pinpad(1,"IPP");



        // A failed open is only logged; later encrypt and PIN calls still use this Pinpad.
        if (!pinpad.open())
        {
            Log.e("test-打开Pinpad失败", Pinpad.getErrorDescription(pinpad.getLastError()));
        }



        //查询 pinpad 当前工作模式
        if (!pinpad.queryWorkMode(new IntWraper()))
        {
            //切换工作模式
            boolean switched =    pinpad.enterWorkMode();
            Log.e("test-切换工作模式", switched+"");
            if (!switched){
                Log.e("test-切换工作模式失败","---");
            }
        }

        // Not cancelable, so the user cannot dismiss the progress dialog while a request is
        // running.
        progressDialog=new ReadProgressDialog(this);
        progressDialog.setCancelable(false);

        // Reads the void request, the voucher number and the order number from the intent; the
        // order number becomes transactionId for every notification.
        revokeRequest=(OnecommPayRequest2)getIntent().getParcelableExtra("revokerequest");
        voucher=getIntent().getStringExtra("voucher");
        transactionId=getIntent().getStringExtra("orderNum");  //交易订单号
        payRet.setTransactionId(transactionId);
        deviceNumber=(String) SaveUtil.getOperatorInfo().get("number");

        // Without terminal info, merchantId and termNo stay null and the check below rejects the
        // void.
        if (SaveUtil.getTerminalInfo()!=null){
            HashMap deviceMsg= SaveUtil.getTerminalInfo();
            merchantId=(String) deviceMsg.get("merId");
            termNo=(String) deviceMsg.get("termId");
            Log.e("Test-硬件获取终端号",termNo+"");
        }else {
            Toast.makeText(context,"终端号未设置",Toast.LENGTH_SHORT).show();
        }

        // Missing merchant or terminal id reports -8 and stops here: no reading starts and the
        // activity stays open.
        if (Utils.isEmpty(merchantId)||Utils.isEmpty(termNo)) {
            payRet.setRetCode("-8");
            payRet.setRetMsg(ErrorCode.describeError("-8"));
            reportResult("-8");
        }else {

            voucherView.setText(voucher);
            // A login failure is only printed, and setup continues.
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

            //实例化 PosCommControl
            posCommControl=new PosCommControl(context,this);

            //读取交易记录
           record= Utils.loadRecord(voucher,context);

            // Taken before the record check, so revokeRequest is needed even when no record is
            // found.
            requestCode=revokeRequest.getTradeMsgType();
            requestType=revokeRequest.getHeader();
            // No stored record for this voucher ends the flow with -16, shown and reported.
            if (record==null){
                payRet.setRetCode("-16");
                payRet.setRetMsg(ErrorCode.describeError("-16"));
                handler.sendMessage(handler.obtainMessage(2,ErrorCode.describeError("-16")));
                reportResult("-16");}
            else{

                originalInfo=record.getRecordField4();
                // This fixed placeholder means the record has no original info, so an empty string
                // is sent instead.
                if (record.getRecordField4().equals("303030303030")){
                    originalInfo="";
                }
                batchNo=record.getRecordField3();
                authCode=record.getRecordField5();
                // Batch, authorization code and amount all come from the stored original sale, not
                // from the card.
                tradeMoney=record.getRecordField1();


                // Two state updates are made before reading starts, in this order.
                posCommControl.setState(11);//更新状态
                Log.e("test-撤销金额",Integer.parseInt(tradeMoney)+"");
                posCommControl.setState(12); //更新状态
                // The amount is parsed as an int, so a value that is not numeric or is too large
                // throws here.
                posCommControl.startReading(Integer.parseInt(tradeMoney));  // 开启读卡
            }

            // Shows the explanation popup at the bottom of the tips area; it is set up only on the
            // path where terminal ids exist.
            explainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    explainWindow=new ExplainWindow(RevokeActivity.this);
                    explainWindow.showAtLocation((View) RevokeActivity.this.findViewById(R.id.trade_tips), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                }
            });
        }




    }

    /**
     * 撤销处理
     */
    class RevokeThread extends Thread{
        @Override
        public void run() {

            super.run();
            handler.sendMessage(handler.obtainMessage(2,"消费撤销中，请稍候..."));
            // The request is built from fields set by onCardRead and onPinResult, with the current
            // device time.
            Date curDate=new Date();
            // pan,tradeMoney,curDate,expiredDate,swipeCard,pinEntered,cardsn,track2,track3,voucher,originalinfo,terno,merno,pinblock,batchNo,null
            byte[] revokeRequest= ISO8583Request.buildReverseRequest(pinpad,requestCode,requestType,pan,tradeMoney,curDate,expiredDate,
                    swipeCard,pinEntered,cardSn,track2Encrypted,track3Encrypted,voucher,originalInfo,termNo,merchantId,pinBlock,batchNo,null);
            try {
                // Blocking network call, so it must stay off the UI thread; the response field
                // keeps the reply for the NoticeEvent handler.
                response= SocketUtil.connect(context).sendRequest(revokeRequest);
                retCode=response.getResponseCode();
                Log.e("pay_retCode",retCode);
                Log.i("hashmap",response.getFields().toString());
                // On "00" the thread posts a detailed notification itself and does not call
                // reportResult.
                if ("00".equals(retCode)){
                    // 回复  00成功
                    final HashMap<String, Object> params = new HashMap<>();
                    params.put("transactionId", transactionId);
                    params.put("termSerNo", response.getFields().get(11));
                    params.put("tradeMoney", response.getFields().get(4));
                    params.put("bankNo", Utils.maskCardNumber(pan));
                    params.put("termNo",termNo);
                    params.put("merchantId", merchantId);
                    // The year comes from the device clock because field 13 holds only MMDD; with
                    // field 12 as hhmmss the result reads YYYY/MM/DD hh:mm:ss.
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    String localTime = (String) response.getFields().get(12);
                    String localDate = (String) response.getFields().get(13);
                    params.put("payTime", year + "/" + localDate.substring(0,2)+"/"+ localDate.substring(2,4)+" "+String.format("%s:%s:%s",
                            localTime.substring(0, 2),
                            localTime.substring(2, 4),
                            localTime.substring(4, 6)));
                    params.put("retCode",retCode);
                    params.put("retMsg",ErrorCode.describeError(retCode));
                    String field63 = (String) response.getFields().get(63);
                    // The issuer is sent only when field 44 is non-empty; issuerId is also kept
                    // for payRet later.
                    if (!Utils.isEmpty((String) response.getFields().get(44))) {
                        issuerId = Utils.asciiField((String) response.getFields().get(44), 2);
                        params.put("cardIssuer", issuerId);
                    }
                    // Posts the success notification to the same URL as reportResult.
                    HttpSend.getInstance(context).postJson(notifyUrl, params);



                }else if ("K3".equals(retCode)||"A0".equals(retCode)) {

                    // For these two codes a check-in thread runs with the same Pinpad before the
                    // code is reported.
                    CheckInThread checkInThread = new CheckInThread(pinpad, context);
                    checkInThread.start();
                    reportResult(retCode);
                }else {
                    reportResult(retCode);
                }


            } catch (MacException e) {
                e.printStackTrace();
                Log.e("终端mac验证错误","22");
                // MacException is caught before the general Exception, so a MAC failure reports
                // -17 rather than -12.
                retCode="-17";
                reportResult(retCode);
                return;
            }catch (SocketTimeoutException e) {
                e.printStackTrace();
                Log.e("交易超时","22");
                // A timeout reports -15 and also closes the activity; the other failures leave it
                // open.
                retCode="-15";
                reportResult(retCode);
                finish();// 退出
                return;
            } catch (Exception e) {
                // Any other failure, for example in parsing the response, reports -12.
                e.printStackTrace();
                //获取失败 返回状态码
                reportResult("-12");
                return;
            }finally {
                //进度圈消失
                if(dismissOnFinish){handler.sendEmptyMessage(-1);}
            }
        }
    }


    /**
     * Runs on the thread that created it, so the background callbacks and RevokeThread change
     * dialogs only by posting messages here.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {


            super.handleMessage(msg);
            switch (msg.what){
                case 0:{// Toast 消息提示框
                    // Builds a new tips dialog each time; the view is inflated before the dialog
                    // is created.
                    LayoutInflater inflater= LayoutInflater.from(context);
                    final RelativeLayout layout= (RelativeLayout) inflater.inflate(R.layout.dialog_tips,null);

                    // The builder is created once and reused, so each message gets a fresh dialog
                    // from the same builder.
                    if (dialogBuilder==null){
                        dialogBuilder=new AlertDialog.Builder(context);
                    }

                    final AlertDialog dialog=dialogBuilder.create();
                    dialog.show();
                    WindowManager.LayoutParams p=dialog.getWindow().getAttributes();
                    p.width=400;
                    p.height=200;
                    dialog.getWindow().setAttributes(p);
                    dialog.getWindow().setContentView(layout);
                    dialog.setCanceledOnTouchOutside(false);
                    // A one-shot timer closes the dialog after 2000 ms and then cancels itself.
                    final Timer timer=new Timer();
                    TimerTask timerTask=new TimerTask() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            timer.cancel();
                        }
                    };
                    timer.schedule(timerTask,2000);
                    TextView tv=(TextView)layout.findViewById(R.id.msg);
                    tv.setText((String)msg.obj);
                }break;
                case 1:{//密码输入界面初始化
                    tipsLayout.setVisibility(View.GONE);
                    pinInputLayout.setVisibility(View.VISIBLE);
                    pinLayout.setVisibility(View.VISIBLE);
                    pinDeleteButton.setVisibility(View.VISIBLE);
                    pinConfirmButton.setVisibility(View.VISIBLE);
                    pinConfirmButton.setEnabled(false);
                }break;
                // Show can throw, for example when the window is gone; the exception is printed
                // and ignored.
                case 2:{//进度条提示
                    try {
                        progressDialog.setLoadingText((String)msg.obj);
                        progressDialog.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }break;
                case 3:{
                    PayUtil.returnMessage(RevokeActivity.this,(String)msg.obj);
                }break;
                case 4: {//打印小票
                    // Message 4 follows a successful NoticeEvent; printInfo is already filled when
                    // the dialog appears.
                    progressDialog.dismiss();

                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setMessage("是否打印凭条");
                    builder.setTitle("提示");
                    // Prints the first copy (index 1); the PrintEvent handler then decides whether
                    // to offer a second copy.
                    builder.setPositiveButton("打印", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new PrintUtil().printReceipt(printInfo,RevokeActivity.this,1);
                        }
                    });
                    // Skipping printing returns payRet at once.
                    builder.setNegativeButton("不打印", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PayUtil.returnResult(RevokeActivity.this,payRet);
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dialog0=builder.create();
                    dialog0.show();

                }break;
                // Raised from PIN entry and from onChoose; the choice goes back to chooseListener
                // when one is set.
                case 5:{//弹出密码输入取消框
                    Log.e("test-密码输入取消","---------");
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setMessage("是否取消交易");
                    builder.setTitle("提示");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //更新状态
                            if (chooseListener!=null){
                                chooseListener.onChoose(true);
                            }
                            // Confirming cancels with -2 in the same way as the back button, then
                            // stops reading and reports.
                            retCode="-2";
                            payRet.setRetCode(retCode);
                            payRet.setRetMsg(ErrorCode.describeError(retCode));
                            handler.sendMessage(handler.obtainMessage(2,ErrorCode.describeError(retCode)));
                            posCommControl.stop(); //停止读卡
                            reportResult(retCode);
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (chooseListener!=null){
                                chooseListener.onChoose(false);
                            }
                            // Declining restarts PIN input with the stored card number and the
                            // same parameter as in startPinEntry.
                            pinpadSample.startPinInput(new byte[] { 0x06 }, cardNo);

                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dialog1=builder.create();
                    dialog1.show();

                }break;

                // Dismisses the progress dialog if one was created.
                case -1:{
                    if (progressDialog!=null){
                        progressDialog.dismiss();
                    }
                }break;
                default:;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops reading, unregisters from EventBus and logs out of the device service, in the
        // reverse order of setup in onCreate.
        super.onDestroy();
        if (posCommControl!=null){
            posCommControl.stop();
        }
        EventBus.getDefault().unregister(this);
        DeviceService.logout();
    }

    /**
     * 收到 银行返回信息的处理
     * @param event
     */


    @Subscribe
    public void onEventMainThread(NoticeEvent event) {
        // Not received: payRet takes the event code, the dialog closes and the result returns with
        // no receipt.
        if (event.isReceived()) {
            payRet.setReceived(true);
            // Only a "00" event builds a receipt; it reads the stored response, so RevokeThread
            // must have got a reply first.
            if ("00".equals(event.getRetCode())) {
                    Log.e("test-收到支付后台返回",event.getMessage());
                    // Field 4 is in minor units: "000000001234" parses to 1234.0, and dividing by
                    // 100 gives 12.34.
                    double amount = Double.parseDouble((String)response.getFields().get(4))/(double)100;

                    payRet.setTraceNo((String)response.getFields().get(11));
                    payRet.setBankNo(pan);
                    payRet.setAmount(amount);
                    payRet.setRetCode(retCode);
                    payRet.setRetMsg(ErrorCode.describeError(retCode));
                    // The terminal number is taken from the response field 41, not from termNo.
                    payRet.setTermNo(Utils.asciiField((String)response.getFields().get(41), 0));
                // The pay time on payRet is the raw field 13 and field 12 joined with a space,
                // without the formatting used on the receipt.
                payRet.setPayTime((String)response.getFields().get(13) +" "+(String)response.getFields().get(12));

                if (!Utils.isEmpty(issuerId))payRet.setCardIssuer(issuerId);
                if (!Utils.isEmpty(bankName))payRet.setBankType(bankName);
                if (!Utils.isEmpty(payAccount))payRet.setCardNo(payAccount);

                    String localTime = (String) response.getFields().get(12);
                    String localDate = (String) response.getFields().get(13);
                    printInfo.setLine1("");
                    printInfo.setLine2(merchantId);
                    printInfo.setLine3(termNo);
                    printInfo.setLine4(Utils.maskCardNumber(pan));
                    printInfo.setLine5("消费撤销(VOID)");
                    printInfo.setLine6(batchNo);
                    printInfo.setLine7((String) response.getFields().get(11));
                    // Same formatting as the notification: the device year, then the response date
                    // and time split into two-digit parts.
                    printInfo.setLine8(Calendar.getInstance().get(Calendar.YEAR)+"/"+localDate.substring(0,2)+"/"
                            + localDate.substring(2,4)+" "+
                            String.format("%s:%s:%s", localTime.substring(0, 2),
                                    localTime.substring(2, 4),
                                    localTime.substring(4, 6)));
                    printInfo.setLine9(new String(Utils.packBcd(((String) response.getFields().get(37)).getBytes())));
                    printInfo.setLine10(expiredDate);
                    // The amount is shown negated for a void: 12.34 becomes "-12.34".
                    printInfo.setLine11("-"+amount);
                    printInfo.setLine12(deviceNumber);
                    // Field 38 is optional, so the line is null when the response lacks it.
                    printInfo.setLine13(response.getFields().containsKey(38)? (String) response.getFields().get(38):null);
                    printInfo.setLine16("");
                    printInfo.setLine17("");
                    printInfo.setCardType(cardType);
                    printInfo.setLine21(voucher);
                    printInfo.setLine29(cardSn);

                     // The print prompt is shown through the handler, which also closes the
                     // progress dialog.
                     handler.sendEmptyMessage(4); // 弹出打印小票选项
            } else {
                // A received non-"00" code ends without printing: payRet takes that code and is
                // returned.
                payRet.setRetCode(event.getRetCode());
                payRet.setRetMsg(ErrorCode.describeError(event.getRetCode()));
                handler.sendEmptyMessage(-1);
                PayUtil.returnResult(RevokeActivity.this,payRet);

            }
        } else {
            payRet.setReceived(false);
            payRet.setRetCode(event.getRetCode());
            payRet.setRetMsg(ErrorCode.describeError(event.getRetCode()));
            handler.sendEmptyMessage(-1);
            PayUtil.returnResult(RevokeActivity.this,payRet);

        }
    }

    @Subscribe
    public void onEventMainThread(PrintEvent event) {
        // Count 1 means the first copy has printed, so a second is offered with index 2; any other
        // count returns the result.
        if (event.getCount()==1){
            //再次询问是否打印
            AlertDialog.Builder builder=new AlertDialog.Builder(context);
            builder.setMessage("是否打印下一张");
            builder.setTitle("提示");
            // The second copy uses the same printInfo.
            builder.setPositiveButton("打印", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new PrintUtil().printReceipt(printInfo,RevokeActivity.this,2);
                }
            });
            builder.setNegativeButton("不打印", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    PayUtil.returnResult(RevokeActivity.this,payRet);

                }
            });
            builder.setCancelable(false);
            AlertDialog dialog0=builder.create();
            dialog0.show();
        }else{
            // After the last copy, or on any count other than 1, the result goes back to the
            // caller.
            PayUtil.returnResult(RevokeActivity.this,payRet);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed, so the screen closes only through the back button,
        // the dialogs or a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean dismissOnFinish=false;
    private final int timeoutSeconds=60;
    private final int retryLimit=1;
    /**
     * Built lazily by handler message 0 and kept for later messages.
     */
    AlertDialog.Builder dialogBuilder=null;
    /**
     * Filled by the NoticeEvent handler and read by both print prompts; final, so the same object
     * holds all receipt lines.
     */
    final PrintInfo printInfo=new PrintInfo();
    String payAccount;
    String bankName;
    /**
     * Set by RevokeThread from field 44 and read on the UI thread when payRet is built.
     */
    String issuerId;
    private boolean waitingFlag=false;
    private boolean busyFlag=false;
    private boolean doneFlag=false;
}
