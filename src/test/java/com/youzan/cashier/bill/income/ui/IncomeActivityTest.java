package com.youzan.cashier.bill.income.ui;

import android.widget.TextView;

import com.youzan.cashier.R;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.server.CashierServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;

@RunWith(RobolectricTestRunner.class)
public class IncomeActivityTest {

    private final CashierServer server = new CashierServer().addAccount(SignedInServer.MOBILE, "secret", "Main Street", "Harbour Road");

    @Rule
    public final ExternalResource running = SignedInServer.running(server);

    @Before
    public void setUp() throws Exception {
        SignedInServer.signIn(SignedInServer.MOBILE);
        ShopInfo shop = new ShopInfo();
        shop.setBid("10001");
        BaseSharedPreferences.getInstance().put("shop_info", shop);
    }

    @Test
    public void paidOrdersMakeTheBalanceAndTodaysIncome() throws Exception {
        String orderNo = SignedInServer.createOrder("Tea", 990, 1000).orderNo;
        await(new PayTask().reportThirdPay2(orderNo, 990, "134567890123456789", 102));
        SignedInServer.createOrder("Cake", 500, 1000);

        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        final TextView balance = income.findViewById(R.id.income_balance);
        final TextView today = income.findViewById(R.id.income_today_amount);
        waitFor(() -> "9.90".equals(balance.getText().toString()) && "9.90".equals(today.getText().toString()));

        // the account's other shop has taken nothing
        SignedInServer.logInAndSelectShop(RuntimeEnvironment.getApplication(), 2);
        IncomeActivity other = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        final TextView otherBalance = other.findViewById(R.id.income_balance);
        final TextView otherToday = other.findViewById(R.id.income_today_amount);
        waitFor(() -> "0.00".equals(otherBalance.getText().toString()) && "0.00".equals(otherToday.getText().toString()));
    }
}
