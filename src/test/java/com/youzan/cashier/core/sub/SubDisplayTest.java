package com.youzan.cashier.core.sub;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.cashier.core.R;
import com.youzan.normandy.zansub.SubManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A coupon QR sent to the customer display opens the display screen, on a T1 host and on the display end of a T1. */
@RunWith(RobolectricTestRunner.class)
public class SubDisplayTest {

    private static void assertShowsTheQrCode() {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = (Application) SubManager.getInstance().getContext();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SubDisplayActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        SubDisplayActivity display = Robolectric.buildActivity(SubDisplayActivity.class, next).setup().get();
        assertEquals("扫码领券", ((TextView) display.findViewById(R.id.sub_title)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) display.findViewById(R.id.sub_qr_code)).getDrawable()).getBitmap());
    }

    /** One test: SubManager keeps the context of the first application of the process (own JVM). */
    @Test
    public void theHostShowsItOnItsInnerDisplayAndTheDisplayEndOpensItFromTheCommand() {
        ShadowBuild.setModel("t1host");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "T105A0001");
        SubSender.sendQrCode("扫码领券", "https://shop.example/coupon/7");
        assertShowsTheQrCode();

        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "T201A0001");
        SubSender.sendQrCode("扫码领券", "https://shop.example/coupon/7");
        assertShowsTheQrCode();
    }
}
