package com.youzan.cashier.core.logic.shopverify;

import android.content.Context;

import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.server.CashierServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShopVerifyProcessorTest {

    private final CashierServer server = new CashierServer()
            .addAccount("13800000000", "secret", "Main Street")
            .addShopCertificate("13800000000", 3, 1)
            .addShopCertificate("13800000000", 2, 3);
    private final List<String> events = new ArrayList<>();

    @Rule
    public final ExternalResource running = running(server);

    @Before
    public void setUp() throws Exception {
        signIn("13800000000");
    }

    @Test
    public void processorsJudgeTheCompanyCertificateFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShopVerifyProcessor verify = new ShopVerifyProcessor();
        verify.setListener(new ShopVerifyProcessor.OnShopVerifyListener() {
            public void onShopVerified(ShopVerifyInfo info) { events.add("verified " + info.type); }
            public void onShopUnverified(ShopVerifyInfo info) { events.add("unverified " + info.type); }
            public void onNoShops() { events.add("no shops"); }
        });
        verify.startVerify(context);
        waitFor(1);

        VerifyAuthorityProcessor authority = VerifyAuthorityProcessor.create();
        authority.setListener(new VerifyAuthorityProcessor.OnVerifyAuthorityListener() {
            public void onAlreadyVerified() { events.add("already verified"); }
            public void onShopRequiresVerify(ShopVerifyInfo info) { events.add("requires " + info.type); }
            public void onNoShops() { events.add("no shops"); }
        });
        authority.checkAuthority(context);
        waitFor(2);

        MessageVerifyProcessor message = MessageVerifyProcessor.create();
        message.setListener(new MessageVerifyProcessor.OnMessageVerifyListener() {
            public void onShopVerified(ShopVerifyInfo info) { events.add("message verified " + info.type); }
            public void onVerifyRejected(ShopVerifyInfo info) { events.add("rejected " + info.type + " " + info.status); }
            public void onVerifyError(String error) { events.add(error); }
        });
        message.checkVerifyStatus(context, null);
        waitFor(3);

        assertEquals("[unverified 2, requires 2, rejected 2 3]", events.toString());
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
