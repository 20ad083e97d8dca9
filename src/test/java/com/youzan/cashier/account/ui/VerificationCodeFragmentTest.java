package com.youzan.cashier.account.ui;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youzan.cashier.account.R;
import com.youzan.cashier.account.common.presenter.interfaces.OnVerificationCodeListener;
import com.youzan.cashier.server.CashierServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up phone check: the server texts a code, a wrong one is cleared, the right one passes to the host. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeFragmentTest {

    private static final String PHONE = "13900000000";

    public static class Host extends AppCompatActivity implements OnVerificationCodeListener {
        String passedPhone;
        String passedCode;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(android.R.id.content + 1);
            setContentView(container);
            getSupportFragmentManager().beginTransaction().add(container.getId(), VerificationCodeFragment.newInstance())
                    .commitNow();
        }

        @Override
        public void onVerificationPassed(String phoneNumber, String code) {
            passedPhone = phoneNumber;
            passedCode = code;
        }
    }

    private final CashierServer server = new CashierServer();

    @Rule
    public final ExternalResource running = running(server);

    @Test
    public void theTextedCodePassesAWrongOneIsCleared() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final EditText phone = host.findViewById(R.id.register_et_input_phone);
        final EditText code = host.findViewById(R.id.register_et_ver_code);
        TextView getCode = host.findViewById(R.id.register_btn_get_verification_code);

        phone.setText(PHONE);
        getCode.performClick();
        waitFor(() -> server.codeSentTo(PHONE) != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(getCode.isEnabled());
        String texted = server.codeSentTo(PHONE);

        String wrong = texted.equals("123456") ? "654321" : "123456";
        code.setText(wrong);
        host.findViewById(R.id.register_btn_next_step).performClick();
        waitFor(() -> code.getText().length() == 0);
        assertNull(host.passedPhone);

        code.setText(texted);
        host.findViewById(R.id.register_btn_next_step).performClick();
        waitFor(() -> host.passedPhone != null);
        assertEquals(PHONE, host.passedPhone);
        assertEquals(texted, host.passedCode);
        assertNotEquals(wrong, texted);
    }

    @Test
    public void thePhoneNumberTypedAsTheCodeIsRefusedAndCleared() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final EditText code = host.findViewById(R.id.register_et_ver_code);
        ((EditText) host.findViewById(R.id.register_et_input_phone)).setText(PHONE);
        host.findViewById(R.id.register_btn_get_verification_code).performClick();
        waitFor(() -> server.codeSentTo(PHONE) != null);
        shadowOf(Looper.getMainLooper()).idle();

        code.setText(PHONE);
        host.findViewById(R.id.register_btn_next_step).performClick();
        waitFor(() -> code.getText().length() == 0);
        assertNull(host.passedPhone);
    }
}
