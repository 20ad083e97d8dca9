package com.youzan.cashier.main.verify.presenter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.main.presenter.interfaces.IVerifyContract;
import com.youzan.cashier.server.CashierServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class VerifyPresenterTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street")
            .addVerifyCode("880012345678");

    @Rule
    public final ExternalResource running = running(server);

    private String url;
    private String error;

    @Before
    public void setUp() throws Exception {
        signIn("13800000000");
        ShopInfo shop = new ShopInfo();
        shop.setBid("10001");
        BaseSharedPreferences.getInstance().put("shop_info", shop);
    }

    @Test
    public void anIssuedCouponCodeOpensItsVerifyPageAnUnknownOneIsRefused() throws Exception {
        final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        VerifyPresenter presenter = new VerifyPresenter();
        presenter.attachView(new IVerifyContract.IVerifyView() {
            @Override
            public void showVerifyError(String message) {
                error = message;
            }

            @Override
            public void showVerifyCode(String verifyUrl) {
                url = verifyUrl;
            }

            @Override
            public Context getContext() {
                return activity;
            }
        });

        presenter.verify("880012345678");
        waitFor(() -> url != null);
        assertEquals("https://trade.example/v2/verify?kdt_id=10001&code=880012345678", url);
        assertNull(error);

        presenter.verify("880099999999");
        waitFor(() -> error != null);
        assertEquals("无效的核销码", error);
    }
}
