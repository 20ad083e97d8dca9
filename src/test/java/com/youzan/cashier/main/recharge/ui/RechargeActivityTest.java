package com.youzan.cashier.main.recharge.ui;

import android.widget.TextView;

import com.youzan.cashier.core.http.task.ValueCardRechargeTask;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.main.R;
import com.youzan.cashier.server.CashierServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private final CashierServer server = new CashierServer().addAccount(SignedInServer.MOBILE, "secret", "Main Street")
            .addRechargeOrder("R100", 5000).addRechargeOrder("R200", 2000);

    @Rule
    public final ExternalResource running = SignedInServer.running(server);

    @Test
    public void paidRechargesAreTotalled() throws Exception {
        SignedInServer.signIn(SignedInServer.MOBILE);
        await(new ValueCardRechargeTask().recharge(102, "134567890123456789", "R100", "S100"));

        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        final TextView amount = recharge.findViewById(R.id.recharge_total_amount);
        final TextView count = recharge.findViewById(R.id.recharge_total_count);
        waitFor(() -> "50.00".equals(amount.getText().toString()) && "1".equals(count.getText().toString()));
    }
}
