package com.youzan.cashier.account.ui;

import android.content.Intent;
import android.widget.EditText;

import com.youzan.cashier.account.R;
import com.youzan.cashier.account.common.service.LogActionTask;
import com.youzan.cashier.server.CashierServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static final String PHONE = "13900000002";

    private final CashierServer server = new CashierServer();

    @Rule
    public final ExternalResource running = running(server);

    @Test
    public void signUpFromTheLoginScreenRegistersTheStaffNameAndReturnsToLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        ((EditText) register.findViewById(R.id.register_et_input_phone)).setText(PHONE);
        register.findViewById(R.id.register_btn_get_verification_code).performClick();
        waitFor(() -> server.codeSentTo(PHONE) != null);
        ((EditText) register.findViewById(R.id.register_et_ver_code)).setText(server.codeSentTo(PHONE));
        register.findViewById(R.id.register_btn_next_step).performClick();
        waitFor(() -> register.findViewById(R.id.register_finish_form).isShown());

        ((EditText) register.findViewById(R.id.register_et_name)).setText("Li Lei");
        ((EditText) register.findViewById(R.id.register_et_password)).setText("abc-1234");
        register.findViewById(R.id.register_btn_finish).performClick();
        waitFor(() -> "新密码只能包含字母和数字".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) register.findViewById(R.id.register_et_password)).setText("abc12345");
        register.findViewById(R.id.register_btn_finish).performClick();
        waitFor(register::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Li Lei", await(new LogActionTask().login(PHONE, "abc12345")).staffName);
    }
}
