package com.britetra.huiyuanbao.pay.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.britetra.huiyuanbao.pay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ExplainWindowYzzTest {

    @Test
    public void choosingACardTypeShowsItsTipAndTheExitButtonCloses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ExplainWindow_Yzz window = new ExplainWindow_Yzz(activity);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        window.getContentView().findViewById(R.id.button_S).performClick();
        assertEquals("适合使用磁条卡", ((TextView) window.getContentView().findViewById(R.id.explain_text)).getText().toString());
        window.getContentView().findViewById(R.id.button_C).performClick();
        assertEquals("适合使用IC芯片卡", ((TextView) window.getContentView().findViewById(R.id.explain_text)).getText().toString());

        window.getContentView().findViewById(R.id.explain_exit).performClick();
        assertFalse(window.isShowing());
    }
}
