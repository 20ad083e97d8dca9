package com.britetra.huiyuanbao.pay.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britetra.huiyuanbao.pay.Bean.OnecommPayRequest2;
import com.britetra.huiyuanbao.pay.HybTerminal;
import com.britetra.huiyuanbao.pay.R;
import com.britetra.huiyuanbao.pay.utils.SaveUtil;
import com.landicorp.android.eptapi.device.MagCardReader;
import com.landicorp.android.eptapi.pinpad.Pinpad;
import com.landicorp.pbocengine.reader.CardReader;
import com.youzan.cashier.acquirer.Acquirer;
import com.youzan.cashier.acquirer.HybFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QueryScreensTest {
    private static final String PAN = "6222021234567890123";
    private Acquirer acquirer;

    @Before
    public void setUp() throws Exception {
        acquirer = new Acquirer(Acquirer.Format.HYB);
        acquirer.account(PAN, "123456", 10000);
        HybTerminal.connect(acquirer);
    }

    @After
    public void tearDown() throws Exception {
        acquirer.close();
    }

    private static void waitUntilFinishing(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    private static ActivityController<QueryActivity> startBalanceEnquiry() {
        OnecommPayRequest2 request = new OnecommPayRequest2();
        request.setTradeMsgType("0200");
        request.setHeader(HybFormat.TPDU);
        return Robolectric.buildActivity(QueryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QueryActivity.class).putExtra("request", request)).setup();
    }

    @Test
    public void balanceEnquiryShowsTheCardsBalance() throws Exception {
        ActivityController<QueryActivity> controller = startBalanceEnquiry();
        QueryActivity activity = controller.get();
        boolean swiped = false;
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (!swiped) {
                // a 34-digit track 2: its enciphered part takes in the end of the card number
                swiped = MagCardReader.swipe("", PAN + "=25121010000000", "");
            } else {
                Pinpad.keyIn("123456");
            }
        }
        assertTrue(activity.isFinishing());
        controller.destroy();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        CardReader.getInstance().stop();

        assertEquals("310000", acquirer.requests.get(0).get(3));
        Intent shown = shadowOf(activity).getNextStartedActivity();
        QueryResultActivity result = Robolectric.buildActivity(QueryResultActivity.class, shown).setup().get();
        assertEquals(PAN, ((TextView) result.findViewById(R.id.cardNum)).getText().toString());
        assertEquals("100.00", ((TextView) result.findViewById(R.id.balance)).getText().toString());
    }

    @Test
    public void theCardTipsLeftWithTheBackKeyUndimTheScreen() throws Exception {
        ActivityController<QueryActivity> controller = startBalanceEnquiry();
        QueryActivity activity = controller.get();
        activity.findViewById(R.id.trade_explain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.3f, activity.getWindow().getAttributes().alpha, 0f);

        PopupWindow tips = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popup = tips.getContentView().getRootView();
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(tips.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);

        controller.pause().stop().destroy();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        CardReader.getInstance().stop();
    }

    @Test
    public void balanceEnquiryWithoutMerchantOrTerminalIdEndsWithItsCode() {
        SaveUtil.saveTerminalInfo("", "");
        QueryActivity activity = Robolectric.buildActivity(QueryActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("终端号或商户号未设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedLastAndSerialQueriesShowTheirMessage() throws Exception {
        LastQueryActivity last = Robolectric.buildActivity(LastQueryActivity.class).setup().get();
        waitUntilFinishing(last);
        assertEquals("找不到原始交易", ShadowToast.getTextOfLatestToast());

        SerialQueryActivity serial = Robolectric.buildActivity(SerialQueryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SerialQueryActivity.class)
                        .putExtra("serialNum", "000123").putExtra("priDate", "0611")).setup().get();
        waitUntilFinishing(serial);
        assertEquals("找不到原始交易", ShadowToast.getTextOfLatestToast());
        assertEquals("380000", acquirer.requests.get(1).get(3));
    }
}
