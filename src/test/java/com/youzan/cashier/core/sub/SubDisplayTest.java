package com.youzan.cashier.core.sub;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.coupon.common.service.CouponTask;
import com.youzan.cashier.coupon.ui.CouponListActivity;
import com.youzan.normandy.zansub.SubManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A coupon QR sent to the customer display opens the display screen, on a T1 host and on the display end of a T1. */
@RunWith(RobolectricTestRunner.class)
public class SubDisplayTest {

    /** The coupon list's QR image (a 200 px PNG from the server) is shown as it is, by each display start. */
    private static void assertShowsTheQrImage(CouponListActivity list, int starts) throws Exception {
        list.findViewById(com.youzan.cashier.coupon.R.id.list_view).findViewById(com.youzan.cashier.coupon.R.id.coupon_card_left)
                .performClick();
        Application app = (Application) SubManager.getInstance().getContext();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < starts; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(SubDisplayActivity.class.getName(), next.getComponent().getClassName());
            SubDisplayActivity display = Robolectric.buildActivity(SubDisplayActivity.class, next).setup().get();
            assertEquals("满100减10", ((TextView) display.findViewById(R.id.sub_title)).getText().toString());
            ImageView qr = display.findViewById(R.id.sub_qr_code);
            assertEquals(200, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** One test: SubManager keeps the context of the first application of the process (own JVM). */
    @Test
    public void theCouponListsQrImageShowsOnTheHostsInnerDisplayAndOnTheDisplayEnd() throws Exception {
        signIn();
        CouponDetailEntity group = new CouponDetailEntity();
        group.name = "满100减10";
        group.value = 1000;
        group.startAt = System.currentTimeMillis();
        group.endAt = group.startAt + 30L * 24 * 3600 * 1000;
        await(new CouponTask().addCouponGroup(group));
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(com.youzan.cashier.coupon.R.id.list_view);
        waitFor(() -> rows.getChildCount() == 1);

        ShadowBuild.setModel("t1host");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "T105A0001");
        assertShowsTheQrImage(list, 1);

        // the display end gets //sub/inner/comm (to the inner comm) and //sub/main: the display, started twice
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "T201A0001");
        assertShowsTheQrImage(list, 2);
    }
}
