package com.youzan.cashier.account.common.presenter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.youzan.cashier.account.common.presenter.interfaces.IRegisterFinishContract;
import com.youzan.cashier.account.common.service.LogActionTask;
import com.youzan.cashier.server.CashierServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;

/** Sign-up: the gateway opens an account for the mobile, which then signs in with the chosen password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPresenterTest {

    private static final String PHONE = "13900000001";

    public static class Host extends AppCompatActivity implements IRegisterFinishContract.IRegisterFinishView {
        boolean registered;

        @Override
        public Context getContext() {
            return this;
        }

        @Override
        public void onRegisterSuccess() {
            registered = true;
        }
    }

    private final CashierServer server = new CashierServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void registeredMobileSignsInWithItsPassword() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RegisterPresenter presenter = new RegisterPresenter();
        presenter.attachView(host);

        presenter.register("123456", PHONE, "abc12345", "Li");
        waitFor(() -> host.registered);

        assertEquals(PHONE, await(new LogActionTask().login(PHONE, "abc12345")).yzAccount);
    }
}
