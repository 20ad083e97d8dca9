package com.youzan.cashier.bill.common.presenter;

import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.youzan.cashier.bill.common.presenter.interfaces.IBillReturnGrantAuthContract;
import com.youzan.cashier.core.http.entity.GrantAuthResponseEntity;
import com.youzan.cashier.server.CashierServer;
import com.youzan.normandy.account.NormandyAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillReturnGrantAuthPresenterTest {

    private final CashierServer server = new CashierServer()
            .addAccount("13800000000", "secret", "Main Street")
            .addAccount("13900000000", "boss", "Main Street");

    private List<GrantAuthResponseEntity> grants;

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

    private BillReturnGrantAuthPresenter presenter() {
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BillReturnGrantAuthPresenter presenter = new BillReturnGrantAuthPresenter();
        presenter.attachView(new IBillReturnGrantAuthContract.IBillReturnGrantAuthView() {
            @Override
            public Context getContext() {
                return host;
            }

            @Override
            public void showError() {
            }

            @Override
            public void showGrantAuthMessage(String textMessage) {
            }

            @Override
            public void showGrantAuthList(List<GrantAuthResponseEntity> items) {
                grants = items;
            }
        });
        return presenter;
    }

    @Test
    public void aManagerWithTheRightPasswordGrantsTheRefund() throws Exception {
        presenter().grantAuth("13900000000", "boss");
        waitFor(() -> grants != null);
        assertEquals(1, grants.size());
        assertEquals("order:refund", grants.get(0).resource);
        assertEquals("allow", grants.get(0).effect);
    }

    @Test
    public void onlyAManagerGrantsNotTheAskingCashierNorAnotherCashier() throws Exception {
        presenter().grantAuth("13800000000", "secret");
        waitFor(() -> "仅店长可以授权".equals(ShadowToast.getTextOfLatestToast()));
        server.setRole("13900000000", 3);
        ShadowToast.reset();
        presenter().grantAuth("13900000000", "boss");
        waitFor(() -> "仅店长可以授权".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(grants);
    }

    @Test
    public void aWrongPasswordGrantsNothingAndSaysWhy() throws Exception {
        presenter().grantAuth("13900000000", "guess");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(grants);
    }
}
