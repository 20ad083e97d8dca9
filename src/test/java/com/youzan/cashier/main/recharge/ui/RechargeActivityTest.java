package com.youzan.cashier.main.recharge.ui;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.http.task.PrepayTask;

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
import org.robolectric.RuntimeEnvironment;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private final CashierServer server = new CashierServer().addAccount(SignedInServer.MOBILE, "secret", "Main Street", "Harbour Road")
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

        // the account's other shop has no recharges
        SignedInServer.logInAndSelectShop(RuntimeEnvironment.getApplication(), 2);
        RechargeActivity other = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        final TextView otherAmount = other.findViewById(R.id.recharge_total_amount);
        final TextView otherCount = other.findViewById(R.id.recharge_total_count);
        waitFor(() -> "0.00".equals(otherAmount.getText().toString()) && "0".equals(otherCount.getText().toString()));
    }

    @Test
    public void aCustomersRechargesShowTheirBalanceAndTheRulesOnSale() throws Exception {
        SignedInServer.signIn(SignedInServer.MOBILE);
        PrepaySku sku = new PrepaySku();
        sku.skuName = "Card 100";
        sku.skuPrice = 10000;
        sku.id = Float.valueOf(await(new PrepayTask().createPrepaySku(sku)).get("id").toString()).intValue();
        RechargeOrderInfo order = await(new PrepayTask().createRechargeOrder("13900000001", sku.id));
        await(new ValueCardRechargeTask().recharge(102, "134567890123456789", order.rechargeOrderNo, order.snapOrderNo));
        await(new ValueCardRechargeTask().recharge(102, "134567890123456789", "R200", "S200"));

        Intent intent = new Intent().putExtra(RechargeActivity.EXTRA_CUSTOMER_ID, "13900000001");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        final TextView customer = recharge.findViewById(R.id.recharge_customer);
        waitFor(() -> customer.getText().length() > 0);
        assertEquals("100.00", ((TextView) recharge.findViewById(R.id.recharge_total_amount)).getText().toString());
        assertEquals(" 13900000001 储值余额 ¥100.00 积分 0", customer.getText().toString());
        LinearLayout skus = recharge.findViewById(R.id.recharge_skus);
        assertEquals("Card 100 ¥100.00", ((TextView) skus.getChildAt(0)).getText().toString());
    }
}
