package com.youzan.cashier.main.withdraw.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.WithdrawAccount;
import com.youzan.cashier.core.http.entity.WithdrawRecord;
import com.youzan.cashier.core.http.task.WithdrawTask;
import com.youzan.cashier.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @Test
    public void withdrawsTheAmountToTheChosenCardAndOpensTheRecords() throws Exception {
        BankCard card = new BankCard();
        card.accountName = "Zhang San";
        card.accountNo = "6222000011112222";
        card.bankCode = "102";
        BankCard added = await(new WithdrawTask().addBankCard(new WithdrawAccount(card)));
        Intent intent = new Intent().putExtra("ARGS_WITHDRAW_CHOSEN_BANK_CARD", added);

        final WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        final TextView balance = activity.findViewById(R.id.withdraw_balance);
        waitFor(() -> balance.getText().length() > 0);
        assertEquals("可提现余额 ¥0.00", balance.getText().toString());
        ((EditText) activity.findViewById(R.id.withdraw_amount)).setText("25");
        activity.findViewById(R.id.withdraw_submit).performClick();
        waitFor(activity::isFinishing);

        assertEquals(WithdrawRecordListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        WithdrawRecord record = await(new WithdrawTask().queryOuterWithdrawRecords(1, 10)).recordList.get(0);
        assertEquals(2500, record.applyMoneyByCent);
    }
}
