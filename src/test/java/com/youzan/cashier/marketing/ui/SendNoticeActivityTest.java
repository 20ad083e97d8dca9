package com.youzan.cashier.marketing.ui;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.marketing.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendNoticeActivityTest {

    @Before
    public void setUp() throws Exception {
        SignedInServer.signIn();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sentNoticeShowsInTheHistory() throws Exception {
        SendNoticeActivity send = Robolectric.buildActivity(SendNoticeActivity.class).setup().get();
        send.findViewById(R.id.selected_send_item).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText("周末会员日全场九折");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        send.findViewById(R.id.send_btn).performClick();
        SignedInServer.waitFor(send::isFinishing);

        MarketingActivity marketing = Robolectric.buildActivity(MarketingActivity.class).setup().get();
        RecyclerView history = marketing.findViewById(R.id.marketing_history_list);
        SignedInServer.waitFor(() -> history.getChildCount() == 1);
        assertEquals("周末会员日全场九折",
                ((TextView) history.getChildAt(0).findViewById(R.id.notice_content)).getText().toString());
    }
}
