package com.britetra.huiyuanbao.pay.Activity;

import com.youzan.cashier.acquirer.Acquirer;
import com.youzan.cashier.server.CashierServer;
import com.youzan.cashier.acquirer.HybFormat;
import cn.zenvavan.util.data.DES;
import java.util.Arrays;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.britetra.huiyuanbao.pay.Bean.GetCardType;
import com.britetra.huiyuanbao.pay.Bean.OnecommPayRequest2;
import com.britetra.huiyuanbao.pay.Control.PinpadControl;
import com.britetra.huiyuanbao.pay.Bean.RefundInfo;
import com.britetra.huiyuanbao.pay.R;
import com.britetra.huiyuanbao.pay.bao5.OnecommPayRet;
import com.britetra.huiyuanbao.pay.utils.PayUtil;
import com.britetra.huiyuanbao.pay.utils.SaveUtil;
import com.britetra.huiyuanbao.pay.utils.Utils;
import com.landicorp.android.eptapi.device.InsertCardReader;
import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.emv.ChipCard;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;


import static com.britetra.huiyuanbao.pay.HybTerminal.notice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefundInputActivityTest {
    private Acquirer acquirer;
    private final CashierServer server = new CashierServer();

    @Before
    public void setUp() throws Exception {
        acquirer = new Acquirer(Acquirer.Format.HYB);
        // the sale being refunded, voucher 000123
        acquirer.account("6222021234567890123", "123456", 10000);
        acquirer.sale("6222021234567890123", "123456", 1250, "000123", "ORDER-1");
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit()
                .putString("ip", "127.0.0.1").putInt("port", acquirer.port()).commit();
        SaveUtil.saveTerminalInfo("123456789012345", "12345678");
        Pinpad.loadMainKey(0, Acquirer.MASTER_KEY);
        new Pinpad(1, "IPP").loadWorkKey(0, 0x10, DES.des3encrypt(Acquirer.MASTER_KEY, Arrays.copyOf(acquirer.mak, 8)));
    }

    @After
    public void tearDown() throws Exception {
        acquirer.close();
        server.stop();
    }

    private OnecommPayRet refund() throws Exception {
        return refund(swipedRefund());
    }

    /** The screen as the swipe step opens it for the card 6222021234567890123. */
    private static Intent swipedRefund() {
        RefundInfo info = RefundInfo.getInstance();
        info.setRefundLine1("0200");
        info.setRefundLine2(HybFormat.TPDU);
        info.setRefundLine3("6222021234567890123");
        info.setRefundLine9("ORDER-1");
        info.setCardType(GetCardType.swipe);
        return new Intent(RuntimeEnvironment.getApplication(), RefundInputActivity.class).putExtra("refundInfo", info);
    }

    /** Runs the refund input screen: voucher, date and amount keyed in, the slip printed once. */
    private OnecommPayRet refund(Intent intent) throws Exception {
        ActivityController<RefundInputActivity> controller = Robolectric.buildActivity(RefundInputActivity.class, intent).setup();
        RefundInputActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.refund_voucher)).setText("000123");
        ((EditText) activity.findViewById(R.id.refund_date)).setText("0611");
        ((EditText) activity.findViewById(R.id.refund_money)).setText("12.5");
        activity.findViewById(R.id.confirm2).performClick();

        int answered = 0;
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                // "print the slip?" yes, then "print the next one?" no
                answered++;
                dialog.getButton(answered == 1 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertTrue(activity.isFinishing());
        controller.destroy();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals(PayUtil.ACTION_TRADE_RESULT, result.getAction());
        return result.getParcelableExtra("OnecommPayRet");
    }

    @Test
    public void refundSendsVoucherDateAndAmountAndReturnsTheApprovedResult() throws Exception {
        OnecommPayRet ret = refund();

        assertEquals("200000", acquirer.requests.get(0).get(3));
        assertEquals(10000L, (long) acquirer.balance("6222021234567890123"));
        assertEquals("000000001250", acquirer.requests.get(0).get(4));
        String field61 = new String(Utils.hexToBytes(acquirer.requests.get(0).get(61).substring(4)));
        assertEquals("0000010001230611", field61);
        assertEquals("00", ret.getRetCode());
        assertEquals(12.5, ret.getAmount(), 0.001);
        assertEquals("ORDER-1", notice(server).get("transactionId").getAsString());
        String slip = Printer.paper();
        assertTrue(slip.contains("退货(REFUND)"));
        assertTrue(slip.contains("凭证号(VOUCHER NO)\n000001 "));
        // the original voucher is the one keyed in, not the refund's own trace
        assertTrue(slip.contains("原凭证号（PREVOUCHER）\n000123"));
    }

    @Test
    public void hostRefusalIsReturnedAsTheRetCode() throws Exception {
        acquirer.trades.clear();
        OnecommPayRet ret = refund();

        assertEquals("25", ret.getRetCode());
        assertEquals("找不到原始交易", ret.getRetMsg());
    }

    @Test
    public void chipCardReadOnTheRefundScreenIsRefunded() throws Exception {
        Pinpad pinpad = new Pinpad(1, "IPP");
        PinpadControl.writePinKey(DES.des3encrypt(Acquirer.MASTER_KEY, acquirer.pik), pinpad);
        PinpadControl.writeTdKey(DES.des3encrypt(Acquirer.MASTER_KEY, acquirer.tdk), pinpad);
        OnecommPayRequest2 request = new OnecommPayRequest2();
        request.setTradeMsgType("0200");
        request.setHeader(HybFormat.TPDU);
        ActivityController<RefundActivity> reader = Robolectric.buildActivity(RefundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class)
                        .putExtra("orderNum", "ORDER-1").putExtra("refundrequest", request)).setup();
        boolean inserted = false;
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (!inserted) {
                inserted = InsertCardReader.insert(new ChipCard("6222021234567890123", "301231", "220", "01",
                        Utils.hexToBytes("00112233445566778899AABBCCDDEEFF")));
            } else {
                Pinpad.keyIn("123456");
            }
            next = shadowOf(reader.get()).getNextStartedActivity();
        }
        reader.destroy();
        OnecommPayRet ret = refund(next);

        assertEquals("200000", acquirer.requests.get(0).get(3));
        assertEquals("00", ret.getRetCode());
        assertEquals(10000L, (long) acquirer.balance("6222021234567890123"));
    }

    @Test
    public void confirmWithoutAnAmountAsksForIt() throws Exception {
        RefundInputActivity activity = Robolectric.buildActivity(RefundInputActivity.class, swipedRefund()).setup().get();
        activity.findViewById(R.id.confirm2).performClick();
        assertEquals("请输入退货金额", ShadowToast.getTextOfLatestToast());
        assertTrue(acquirer.requests.isEmpty());
    }
}
