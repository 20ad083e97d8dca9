package com.youzan.cashier.order.payment.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.youzan.cashier.core.http.entity.VerifySendGoodsAll;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.service.VerifySendGoodsTask;
import com.youzan.cashier.scan.common.router.actions.VerifyAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A scanned self-pickup code opens the pickup order; confirming verifies it on the server once. */
@RunWith(RobolectricTestRunner.class)
public class VerifySendGoodsActivityTest {

    @Test
    public void scannedPickupIsShownAndVerified() throws Exception {
        SignedInServer.signIn();
        shadowOf(Looper.getMainLooper()).idle();
        String orderNo = SignedInServer.createOrder("Cola", 300, 1000).orderNo;
        boolean[] routed = new boolean[1];
        new VerifyAction(RuntimeEnvironment.getApplication(), result -> routed[0] = result)
                .dispatch("//verification/verify?code=selfFetch" + orderNo);
        waitFor(() -> routed[0]);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VerifySendGoodsActivity.class.getName(), intent.getComponent().getClassName());
        VerifySendGoodsActivity verify = Robolectric.buildActivity(VerifySendGoodsActivity.class, intent).setup().get();
        assertEquals(orderNo, ((TextView) verify.findViewById(R.id.verify_send_goods_order_no)).getText().toString());
        verify.findViewById(R.id.verify_send_goods_confirm).performClick();
        waitFor(verify::isFinishing);
        assertEquals("核销成功", ShadowToast.getTextOfLatestToast());

        VerifySendGoodsAll again = await(new VerifySendGoodsTask().querySendGoods(orderNo));
        assertEquals(3, again.verifySendGoodsOrder.verificationStatus);
    }
}
