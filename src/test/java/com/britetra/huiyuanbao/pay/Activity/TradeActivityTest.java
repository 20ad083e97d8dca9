package com.britetra.huiyuanbao.pay.Activity;

import com.youzan.cashier.acquirer.Acquirer;
import com.youzan.cashier.server.CashierServer;
import cn.zenvavan.util.data.DES;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.britetra.huiyuanbao.pay.HybTerminal;
import com.britetra.huiyuanbao.pay.R;
import com.britetra.huiyuanbao.pay.bao5.Onecomm;
import com.britetra.huiyuanbao.pay.bao5.OnecommPayRequest;
import com.britetra.huiyuanbao.pay.bao5.OnecommPayRet;
import com.britetra.huiyuanbao.pay.utils.PayUtil;
import com.britetra.huiyuanbao.pay.utils.Utils;
import com.landicorp.android.eptapi.device.InsertCardReader;
import com.landicorp.android.eptapi.device.MagCardReader;
import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.device.RFCardReader;
import com.landicorp.android.eptapi.emv.ChipCard;
import com.landicorp.android.eptapi.pinpad.Pinpad;
import com.landicorp.pbocengine.reader.CardReader;
import com.landicorp.pbocengine.util.TLVDataList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;


import static com.britetra.huiyuanbao.pay.HybTerminal.notice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TradeActivityTest {
    private static final String PAN = "6222021234567890123";
    private static final String TRACK2 = PAN + "=25121011234567890";
    private static final String TRACK3 = "996222021234567890123=1561560000000000001003123456789012=000000000000=000000000000=0000000000000";

    private Acquirer acquirer;
    /** the chip card the cardholder inserts (none: the card is swiped) */
    private ChipCard chip;
    /** the chip card is tapped, not inserted */
    private boolean tapped;
    private final CashierServer server = new CashierServer();

    @Before
    public void setUp() throws Exception {
        acquirer = new Acquirer(Acquirer.Format.HYB);
        acquirer.account(PAN, "123456", 10000);
        server.start();
        HybTerminal.connect(acquirer);
    }

    @After
    public void tearDown() throws Exception {
        acquirer.close();
        server.stop();
    }

    private OnecommPayRequest request() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(1);
        parcel.writeString("123456789012345");
        parcel.writeString("ORDER-7");
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.writeDouble(1250);
        parcel.writeString(null);
        parcel.writeDouble(0);
        parcel.writeString("1");
        parcel.writeString("12.50");
        parcel.writeString(null);
        parcel.writeString("0.00");
        parcel.setDataPosition(0);
        return OnecommPayRequest.CREATOR.createFromParcel(parcel);
    }

    /** Runs the trade screen: the test swipes (or inserts) the card, keys in the PIN and answers "print the next slip?". */
    private void trade(Intent intent) throws Exception {
        ActivityController<TradeActivity> controller = Robolectric.buildActivity(TradeActivity.class, intent).setup();
        TradeActivity activity = controller.get();
        boolean swiped = false;
        boolean pinKeyed = false;
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (!swiped) {
                swiped = chip == null ? MagCardReader.swipe("", TRACK2, TRACK3)
                        : tapped ? RFCardReader.tap(chip) : InsertCardReader.insert(chip);
            } else if (!pinKeyed) {
                pinKeyed = Pinpad.keyIn("123456");
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        controller.destroy();
        // the card-reading task ends on the stop and closes the readers
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipedSaleThroughOnecommSendsPinAndReturnsTheApprovedResult() throws Exception {
        final OnecommPayRequest request = request();
        final Onecomm onecomm = Onecomm.getInstance(RuntimeEnvironment.getApplication());
        FutureTask<OnecommPayRet> pay = new FutureTask<>(new Callable<OnecommPayRet>() {
            @Override
            public OnecommPayRet call() throws Exception {
                return onecomm.pay(request);
            }
        });
        new Thread(pay).start();
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(20);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        trade(intent);
        OnecommPayRet ret = pay.get(5, TimeUnit.SECONDS);

        assertEquals("0200", acquirer.mtis.get(0));
        assertEquals("000000001250", acquirer.requests.get(0).get(4));
        String pinBlock = acquirer.requests.get(0).get(52);
        byte[] panBlock = Utils.hexToBytes("0000" + PAN.substring(PAN.length() - 13, PAN.length() - 1));
        byte[] clear = Utils.hexToBytes("06123456FFFFFFFF");
        for (int i = 0; i < 8; i++) {
            clear[i] ^= panBlock[i];
        }
        assertEquals(Utils.bytesToHex(DES.des3encrypt(acquirer.pik, clear)), pinBlock);
        assertEquals("00", ret.getRetCode());
        assertEquals(12.5, ret.getAmount(), 0.001);
        assertEquals("ORDER-7", ret.getOrderNo());
        // the batch from field 60, after its length prefix and message type
        assertTrue(Printer.paper().contains("凭证号(VOUCHER NO)\n000001 "));
        assertEquals("ORDER-7", notice(server).get("transactionId").getAsString());
    }

    @Test
    public void insertedChipCardRunsPbocAndSendsItsArqcToTheAcquirer() throws Exception {
        chip = new ChipCard(PAN, "301231", "220", "01", Utils.hexToBytes("00112233445566778899AABBCCDDEEFF"));
        trade(new Intent(RuntimeEnvironment.getApplication(), TradeActivity.class)
                .putExtra("request", request()).putExtra("orderNum", "ORDER-7"));

        HashMap<Integer, String> sale = acquirer.requests.get(0);
        assertEquals("19" + PAN + "0", sale.get(2));
        assertEquals("0510", sale.get(22));
        assertEquals("0001", sale.get(23));
        TLVDataList field55 = TLVDataList.fromHex(sale.get(55).substring(4));
        assertEquals(8, field55.get("9F26").getValueBytes().length);
        assertEquals("80", field55.get("9F27").getValue());
        assertEquals("000000001250", field55.get("9F02").getValue());
        assertEquals("0001", field55.get("9F36").getValue());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        OnecommPayRet ret = sent.get(sent.size() - 1).getParcelableExtra("OnecommPayRet");
        assertEquals("00", ret.getRetCode());
    }

    @Test
    public void tappedCardCarriesTheSaleAmountInItsQpbocCryptogram() throws Exception {
        chip = new ChipCard(PAN, "301231", "220", "01", Utils.hexToBytes("00112233445566778899AABBCCDDEEFF"));
        tapped = true;
        trade(new Intent(RuntimeEnvironment.getApplication(), TradeActivity.class)
                .putExtra("request", request()).putExtra("orderNum", "ORDER-7"));

        HashMap<Integer, String> sale = acquirer.requests.get(0);
        assertEquals("000000001250", sale.get(4));
        TLVDataList field55 = TLVDataList.fromHex(sale.get(55).substring(4));
        assertEquals("000000001250", field55.get("9F02").getValue());
    }

    @Test
    public void hostRefusalIsReturnedAsTheRetCode() throws Exception {
        acquirer.account(PAN, "123456", 1000);
        trade(new Intent(RuntimeEnvironment.getApplication(), TradeActivity.class)
                .putExtra("request", request()).putExtra("orderNum", "ORDER-7"));

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals(PayUtil.ACTION_TRADE_RESULT, result.getAction());
        OnecommPayRet ret = result.getParcelableExtra("OnecommPayRet");

        assertEquals("51", ret.getRetCode());
        assertEquals("余额不足", ret.getRetMsg());
    }

    @Test
    public void swipingAChipCardAsksToInsertItAndSendsNothing() throws Exception {
        ActivityController<TradeActivity> controller = Robolectric.buildActivity(TradeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeActivity.class)
                        .putExtra("request", request()).putExtra("orderNum", "ORDER-7")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // service code 201: IC card with a stripe
        for (int i = 0; i < 100 && !MagCardReader.swipe("", PAN + "=25122011234567890", ""); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("本卡为芯片磁条复合卡，请插卡", ((TextView) tip.findViewById(R.id.msg)).getText().toString());
        assertTrue(acquirer.mtis.isEmpty());
        controller.destroy();
        // the screen looks for the card again two seconds after the tip: let it, then close the readers
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        CardReader.getInstance().stop();
    }
}
