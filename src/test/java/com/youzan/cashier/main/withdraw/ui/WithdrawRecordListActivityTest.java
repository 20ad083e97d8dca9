package com.youzan.cashier.main.withdraw.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.WithdrawAccount;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.http.task.WithdrawTask;
import com.youzan.cashier.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.createOrder;
import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordListActivityTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @Test
    public void listsTheShopsWithdrawalsNewestFirst() throws Exception {
        // the shop has received 42.50, so both withdrawals are within the balance
        String orderNo = createOrder("Tea", 4250, 1000).orderNo;
        await(new PayTask().reportThirdPay2(orderNo, 4250, "134567890123456789", 102));
        BankCard card = new BankCard();
        card.accountName = "Zhang San";
        card.accountNo = "6222000011112222";
        card.bankCode = "102";
        final BankCard[] added = new BankCard[1];
        new WithdrawTask().addBankCard(new WithdrawAccount(card)).subscribe(c -> added[0] = c);
        waitFor(() -> added[0] != null);
        final int[] applied = new int[1];
        new WithdrawTask().applyWithdraw("12.50", added[0].id).subscribe(no -> applied[0]++);
        waitFor(() -> applied[0] == 1);
        new WithdrawTask().applyWithdraw("30", added[0].id).subscribe(no -> applied[0]++);
        waitFor(() -> applied[0] == 2);

        WithdrawRecordListActivity activity = Robolectric.buildActivity(WithdrawRecordListActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.list_view);
        waitFor(() -> list.getChildCount() == 2);

        assertEquals("¥30.00", ((TextView) list.getChildAt(0).findViewById(R.id.withdraw_price)).getText().toString());
        assertEquals("¥12.50", ((TextView) list.getChildAt(1).findViewById(R.id.withdraw_price)).getText().toString());
        assertEquals("处理中", ((TextView) list.getChildAt(0).findViewById(R.id.withdraw_status)).getText().toString());
        assertEquals("个人账户", ((TextView) list.getChildAt(0).findViewById(R.id.withdraw_content)).getText().toString());
    }
}
