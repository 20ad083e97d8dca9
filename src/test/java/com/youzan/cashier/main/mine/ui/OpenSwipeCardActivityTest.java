package com.youzan.cashier.main.mine.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.main.R;
import com.youzan.cashier.server.CashierServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Card payment not open: the screen shows the refused application and applies again on the server. */
@RunWith(RobolectricTestRunner.class)
public class OpenSwipeCardActivityTest {

    @Test
    public void refusedApplicationIsShownAndSentAgain() throws Exception {
        CashierServer server = SignedInServer.signIn();
        shadowOf(Looper.getMainLooper()).idle();
        CashierFee fee = new CashierFee();
        fee.posCertStatus = 2;
        fee.failureReason = "营业执照不清晰";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenSwipeCardActivity.class)
                .putExtra("cashier_fee_model", fee);
        OpenSwipeCardActivity open = Robolectric.buildActivity(OpenSwipeCardActivity.class, intent).setup().get();
        assertEquals("审核未通过：营业执照不清晰",
                ((TextView) open.findViewById(R.id.open_swipe_card_status)).getText().toString());

        open.findViewById(R.id.open_swipe_card_submit).performClick();
        waitFor(open::isFinishing);
        assertEquals(1, server.posCertStatusOf(SignedInServer.MOBILE));
    }
}
