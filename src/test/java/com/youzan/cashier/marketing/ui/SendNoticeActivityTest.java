package com.youzan.cashier.marketing.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.web.ZanWebViewActivity;
import com.youzan.cashier.coupon.common.service.CouponTask;
import com.youzan.cashier.marketing.R;
import com.youzan.cashier.webview.ZanWebView;
import com.youzan.fringe.JsBridgeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A coupon notice is sent to the chosen target by the chosen way; its SMS order opens from the web page's native link. */
@RunWith(RobolectricTestRunner.class)
public class SendNoticeActivityTest {

    @Before
    public void setUp() throws Exception {
        SignedInServer.signIn();
        CouponDetailEntity group = new CouponDetailEntity();
        group.name = "满100减10";
        group.value = 1000;
        group.startAt = System.currentTimeMillis();
        group.endAt = group.startAt + 30L * 24 * 3600 * 1000;
        await(new CouponTask().addCouponGroup(group));
    }

    /** Sends the shop's coupon "满100减10" by SMS only. */
    private static void sendCouponBySms() throws Exception {
        SendNoticeActivity send = Robolectric.buildActivity(SendNoticeActivity.class).setup().get();
        send.findViewById(R.id.wechat_checked_tv).performClick();
        ListView[] items = new ListView[1];
        // the cards and coupons load with the screen
        waitFor(() -> {
            send.findViewById(R.id.selected_send_item).performClick();
            if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) {
                return false;
            }
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            items[0] = dialog.getListView();
            if (items[0] == null || items[0].getAdapter().getCount() == 0) {
                dialog.dismiss();
                return false;
            }
            return true;
        });
        for (int i = 0; i < items[0].getAdapter().getCount(); i++) {
            if (items[0].getAdapter().getItem(i).toString().contains("满100减10")) {
                shadowOf(items[0]).performItemClick(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, send.findViewById(R.id.coupon_card_view).getVisibility());
        assertEquals(View.GONE, send.findViewById(R.id.member_card_view).getVisibility());
        send.findViewById(R.id.send_btn).performClick();
        waitFor(send::isFinishing);
    }

    @Test
    public void aCouponNoticeGoesToTheTargetByTheChosenWayOnly() throws Exception {
        sendCouponBySms();

        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        notices.findViewById(R.id.marketing_notice_type_coupon).performClick();
        RecyclerView list = notices.findViewById(R.id.marketing_record_list);
        waitFor(() -> list.getChildCount() > 0
                && "满100减10".equals(((TextView) list.getChildAt(0).findViewById(R.id.notice_name)).getText().toString()));
        String result = ((TextView) list.getChildAt(0).findViewById(R.id.notice_content)).getText().toString();
        assertTrue(result, result.startsWith("短信 发送"));
        assertFalse(result, result.contains("微信"));

        MarketingActivity marketing = Robolectric.buildActivity(MarketingActivity.class).setup().get();
        RecyclerView history = marketing.findViewById(R.id.marketing_history_list);
        waitFor(() -> history.getChildCount() > 0);
        assertEquals("满100减10", ((TextView) history.getChildAt(0).findViewById(R.id.notice_content)).getText().toString());
    }

    @Test
    public void thePagesOrderMessageLinkOpensTheSmsOrders() throws Exception {
        sendCouponBySms();

        Intent page = new Intent(RuntimeEnvironment.getApplication(), ZanWebViewActivity.class)
                .putExtra("WEB_VIEW_URL", "https://h5.merchant.example/v2/sms");
        ZanWebViewActivity web = Robolectric.buildActivity(ZanWebViewActivity.class, page).setup().get();
        ZanWebView webView = (ZanWebView) web.findViewById(com.youzan.cashier.core.R.id.fragment_web_view);
        ((JsBridgeManager) shadowOf(webView).getJavascriptInterface(JsBridgeManager.INTERFACE_NAME))
                .call("gotoNative", "{\"page\":\"cashier_order_message\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(OrderSmsRecordActivity.class.getName(), next.getComponent().getClassName());

        OrderSmsRecordActivity records = Robolectric.buildActivity(OrderSmsRecordActivity.class, next).setup().get();
        RecyclerView list = records.findViewById(R.id.marketing_record_list);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("送您一张优惠券「满100减10」，欢迎到店使用",
                ((TextView) list.getChildAt(0).findViewById(R.id.notice_content)).getText().toString());
    }
}
