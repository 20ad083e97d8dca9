package com.britetra.huiyuanbao.pay.Activity;

import com.youzan.cashier.acquirer.Acquirer;
import com.youzan.cashier.server.CashierServer;
import com.youzan.cashier.acquirer.HybFormat;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.britetra.huiyuanbao.pay.Bean.OnecommPayRequest2;
import com.britetra.huiyuanbao.pay.HybTerminal;
import com.britetra.huiyuanbao.pay.bao5.OnecommPayRet;
import com.britetra.huiyuanbao.pay.database.DBUtil;
import com.britetra.huiyuanbao.pay.utils.PayUtil;
import com.britetra.huiyuanbao.pay.utils.Utils;
import com.landicorp.android.eptapi.device.InsertCardReader;
import com.landicorp.android.eptapi.device.MagCardReader;
import com.landicorp.android.eptapi.emv.ChipCard;
import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.pinpad.Pinpad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RevokeActivityTest {
    private Acquirer acquirer;
    private final CashierServer server = new CashierServer();

    @Before
    public void setUp() throws Exception {
        acquirer = new Acquirer(Acquirer.Format.HYB);
        acquirer.account("6222021234567890123", "123456", 10000);
        acquirer.sale("6222021234567890123", "123456", 1250, "000123", "ORDER-7");
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        HybTerminal.connect(acquirer);
        // the sale being voided, as the sale screen stored it: voucher, amount, authorisation, batch, reference
        DBUtil.initializeInstance2(context);
        DBUtil.getInstance().openDatabase();
        DBUtil.insertTradeRecord("000123", "000000001250", "000000", "000001", "313233343536373839303132");
        DBUtil.getInstance().closeDatabase();
    }

    @After
    public void tearDown() throws Exception {
        acquirer.close();
        server.stop();
    }

    /** Runs the void screen: the test swipes or inserts the card, keys in each PIN asked and prints the slips. */
    private void revoke(ChipCard chip) throws Exception {
        OnecommPayRequest2 request = new OnecommPayRequest2();
        request.setTradeMsgType("0200");
        request.setHeader(HybFormat.TPDU);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RevokeActivity.class)
                .putExtra("voucher", "000123").putExtra("orderNum", "ORDER-7").putExtra("revokerequest", request);
        ActivityController<RevokeActivity> controller = Robolectric.buildActivity(RevokeActivity.class, intent).setup();
        RevokeActivity activity = controller.get();
        boolean read = false;
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (!read) {
                read = chip == null ? MagCardReader.swipe("", "6222021234567890123=25121011234567890", "")
                        : InsertCardReader.insert(chip);
            } else {
                Pinpad.keyIn("123456");
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                // "print the slip?", then "print the next one?"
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
    public void swipedVoidSendsTheStoredSaleAndReturnsTheApprovedResult() throws Exception {
        revoke(null);

        assertEquals("0200", acquirer.mtis.get(0));
        assertEquals("200000", acquirer.requests.get(0).get(3));
        assertEquals("000000001250", acquirer.requests.get(0).get(4));
        assertEquals(10000L, (long) acquirer.balance("6222021234567890123"));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals(PayUtil.ACTION_TRADE_RESULT, result.getAction());
        OnecommPayRet ret = result.getParcelableExtra("OnecommPayRet");
        assertEquals("00", ret.getRetCode());
        assertEquals(12.5, ret.getAmount(), 0.001);
        assertTrue(Printer.paper().contains("消费撤销(VOID)"));
    }

    @Test
    public void chipCardVoidIsApprovedAndItsSlipShowsTheSaleBatch() throws Exception {
        revoke(new ChipCard("6222021234567890123", "301231", "220", "01",
                Utils.hexToBytes("00112233445566778899AABBCCDDEEFF")));

        assertEquals("23", acquirer.requests.get(0).get(60).substring(4, 6));
        assertEquals(10000L, (long) acquirer.balance("6222021234567890123"));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        OnecommPayRet ret = sent.get(sent.size() - 1).getParcelableExtra("OnecommPayRet");
        assertEquals("00", ret.getRetCode());
        // the batch of the sale, as stored, where the slip had "null"
        assertTrue(Printer.paper().contains("凭证号(VOUCHER NO)\n000001 "));
    }
}
