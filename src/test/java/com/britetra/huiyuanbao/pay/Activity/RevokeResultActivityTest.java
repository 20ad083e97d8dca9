package com.britetra.huiyuanbao.pay.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.britetra.huiyuanbao.pay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RevokeResultActivityTest {

    @Test
    public void showsTheVoidFromItsBundleAndCloses() {
        Bundle bundle = new Bundle();
        bundle.putString("merId", "123456789012345");
        bundle.putString("cardNum", "6222****0123");
        bundle.putString("voucher", "000012");
        bundle.putString("batch", "000001");
        bundle.putString("termId", "12345678");
        bundle.putString("money", "12.50");
        RevokeResultActivity activity = Robolectric.buildActivity(RevokeResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RevokeResultActivity.class).putExtra("bundle", bundle))
                .setup().get();

        assertEquals("123456789012345", text(activity, R.id.result_merchantnumber));
        assertEquals("6222****0123", text(activity, R.id.result_cardnumber));
        assertEquals("000012", text(activity, R.id.result_voucher));
        assertEquals("000001", text(activity, R.id.result_batch));
        assertEquals("12345678", text(activity, R.id.result_terminal));
        assertEquals("12.50", text(activity, R.id.revokeMoney));
        activity.findViewById(R.id.title_left_imageview).performClick();
        assertTrue(activity.isFinishing());
    }

    private static String text(RevokeResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
