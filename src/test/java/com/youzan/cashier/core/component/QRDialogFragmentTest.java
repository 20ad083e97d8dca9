package com.youzan.cashier.core.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.youzan.cashier.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRDialogFragmentTest {

    @Test
    public void showsTheQrCodeOfTheUrl() throws InterruptedException {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        QRDialogFragment fragment = QRDialogFragment.newUrlInstance("https://youzan.com/pay/1", "Pay me", null);
        fragment.show(host.getSupportFragmentManager(), "qr");
        host.getSupportFragmentManager().executePendingTransactions();
        for (int i = 0; i < 100 && fragment.qrBitmap == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(fragment.qrBitmap);
        assertEquals(fragment.qrBitmap, ((BitmapDrawable) fragment.qrImageView.getDrawable()).getBitmap());
        TextView title = (TextView) fragment.getDialog().findViewById(R.id.qr_dialog_title);
        assertEquals("Pay me", title.getText().toString());
    }
}
