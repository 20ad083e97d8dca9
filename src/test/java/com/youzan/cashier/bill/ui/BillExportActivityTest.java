package com.youzan.cashier.bill.ui;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.bill.R;
import com.youzan.cashier.server.CashierServer;
import com.youzan.normandy.account.NormandyAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillExportActivityTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street");

    @Before
    public void setUp() throws Exception {
        server.start();
        final boolean[] signedIn = new boolean[1];
        NormandyAccount.getInstance().getNormandyAccountAPI().signIn("13800000000", "secret")
                .subscribe(response -> signedIn[0] = true, Throwable::printStackTrace);
        waitFor(() -> signedIn[0]);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Test
    public void exportingTodaysBillsToAnEmailShowsTheExportRunning() throws Exception {
        BillExportActivity activity = Robolectric.buildActivity(BillExportActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.bill_export_email)).setText("boss@example.com");
        activity.findViewById(R.id.bill_export_button).performClick();
        TextView progress = activity.findViewById(R.id.bill_export_progress);
        waitFor(() -> "正在导出，完成后发送到邮箱".equals(progress.getText().toString()));
    }

    @Test
    public void anEndBeforeTheBeginIsRefused() throws Exception {
        BillExportActivity activity = Robolectric.buildActivity(BillExportActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.bill_export_begin)).setText("26-12-11 10:00");
        ((EditText) activity.findViewById(R.id.bill_export_end)).setText("26-12-10 10:00");
        ((EditText) activity.findViewById(R.id.bill_export_email)).setText("boss@example.com");
        activity.findViewById(R.id.bill_export_button).performClick();
        waitFor(() -> "结束时间不能早于开始时间".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) activity.findViewById(R.id.bill_export_progress)).getText().toString());
    }
}
