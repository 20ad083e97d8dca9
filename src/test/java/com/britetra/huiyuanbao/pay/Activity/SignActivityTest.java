package com.britetra.huiyuanbao.pay.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.britetra.huiyuanbao.pay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @Test
    public void signingAndConfirmingSavesTheSignatureAndShowsTheTradeResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class)
                .putExtra("tradeType", "消费(SALE)").putExtra("cardNum", "6222021234567890123");
        SignActivity activity = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        View pad = activity.findViewById(R.id.signature_pad);
        View save = activity.findViewById(R.id.save_button);
        assertFalse(save.isEnabled());

        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 5; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 30, 20 + i * 15, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 170, 95, 0));
        assertTrue(save.isEnabled());

        save.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TradeResult.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isSigned", false));
        assertEquals("6222021234567890123", started.getStringExtra("cardNum"));
        File photo = new File(started.getStringExtra("photoAbsolutePath"));
        assertTrue(photo.getName().endsWith(".jpg") && photo.length() > 0);
        assertNotNull(BitmapFactory.decodeFile(photo.getPath()));
        assertTrue(activity.isFinishing());
    }
}
