package com.youzan.cashier.main.verify.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.bizperm.BizSession;
import com.youzan.bizperm.PermVerifier;
import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.web.ZanWebViewActivity;
import com.youzan.cashier.main.R;
import com.youzan.cashier.scan.ui.ScanInputActivity;
import com.youzan.cashier.server.CashierServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.youzan.cashier.core.presenter.SignedInServer.logInAndSelectShop;
import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street")
            .addVerifyCode("123456789012").addVerifyCode("E20230001", "Li Lei");

    @Rule
    public final ExternalResource running = running(server);

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(Looper.getMainLooper()).idle();
        logInAndSelectShop(BaseApplication.getInstance(), 1);
        PermVerifier.getInstance().saveSession("10001", "10001", BizSession.Role.MANAGER);
    }

    @Test
    public void aCouponCodeTypedAtTheScanScreenIsVerifiedOnce() throws Exception {
        ScanInputActivity scan = Robolectric.buildActivity(ScanInputActivity.class).setup().get();
        ((EditText) scan.findViewById(com.youzan.cashier.scan.R.id.scan_input_code)).setText("123456789012");
        scan.findViewById(com.youzan.cashier.scan.R.id.scan_input_submit).performClick();
        waitFor(scan::isFinishing);
        Intent next = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), next.getComponent().getClassName());

        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, next).setup().get();
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent page = shadowOf(verify).getNextStartedActivity();
        assertEquals(ZanWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://trade.example/v2/verify?kdt_id=10001&code=123456789012", page.getStringExtra("WEB_VIEW_URL"));
        LinearLayout records = verify.findViewById(R.id.verify_coupon_records);
        waitFor(() -> records.getChildCount() == 1);
        assertEquals("优惠券 123456789012", ((TextView) records.getChildAt(0)).getText().toString().substring(0, 16));

        verify.findViewById(R.id.verify_submit).performClick();
        TextView error = verify.findViewById(R.id.verify_error);
        waitFor(() -> "该码已核销".equals(error.getText().toString()));

        // a virtual-goods code: its record names the buyer
        ((EditText) verify.findViewById(R.id.verify_code)).setText("E20230001");
        verify.findViewById(R.id.verify_submit).performClick();
        LinearLayout goods = verify.findViewById(R.id.verify_virtual_records);
        waitFor(() -> goods.getChildCount() == 1);
        assertTrue(((TextView) goods.getChildAt(0)).getText().toString().startsWith("虚拟商品 Li Lei "));
    }
}
