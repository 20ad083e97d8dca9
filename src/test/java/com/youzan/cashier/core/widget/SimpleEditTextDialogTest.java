package com.youzan.cashier.core.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleEditTextDialogTest {

    @Test
    public void sureButtonHandsTheTypedTextToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleEditTextDialog dialog = new SimpleEditTextDialog(activity);
        final String[] typed = new String[1];
        dialog.setPositiveListener(new SimpleEditTextDialog.OnEditDialogBtnClickListener() {
            @Override
            public void onButtonClick(SimpleEditTextDialog d, String editText) {
                typed[0] = editText;
            }
        });
        dialog.showDialog("券码", "输入券码", null, "确定", "取消");
        ((EditText) dialog.findViewById(R.id.simple_edit_input)).setText("YZ2018");

        dialog.findViewById(R.id.simple_edit_sure).performClick();

        assertEquals("YZ2018", typed[0]);
        assertEquals("券码", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.simple_edit_cancel).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theKeyboardIsRaisedOnTheUiThreadShortlyAfterTheDialogShows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        new SimpleEditTextDialog(activity).showDialog("券码", "输入券码", null, "确定", "取消");

        // longer than the delay: no other thread touches the input or the keyboard meanwhile
        Thread.sleep(500);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }
}
