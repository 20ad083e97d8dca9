package com.youzan.cashier.main.withdraw.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.WithdrawAccount;
import com.youzan.cashier.core.http.entity.WithdrawRecord;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.http.task.WithdrawTask;
import com.youzan.cashier.main.R;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.createOrder;
import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    /** Opens the withdraw screen on a new card, once the shop has received 30.00 (more when a test before withdrew less). */
    private static WithdrawActivity openWithdraw() throws Exception {
        String orderNo = createOrder("Tea", 3000, 1000).orderNo;
        await(new PayTask().reportThirdPay2(orderNo, 3000, "134567890123456789", 102));
        BankCard card = new BankCard();
        card.accountName = "Zhang San";
        card.accountNo = "6222000011112222";
        card.bankCode = "102";
        BankCard added = await(new WithdrawTask().addBankCard(new WithdrawAccount(card)));
        assertEquals("中国工商银行", added.bankName);
        Intent intent = new Intent().putExtra("ARGS_WITHDRAW_CHOSEN_BANK_CARD", added);

        final WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        final TextView balance = activity.findViewById(R.id.withdraw_balance);
        waitFor(() -> balance.getText().length() > 0);
        assertTrue(balance.getText().toString(), balanceOf(activity).compareTo(new BigDecimal("30.00")) >= 0);
        return activity;
    }

    private static BigDecimal balanceOf(WithdrawActivity activity) {
        return new BigDecimal(((TextView) activity.findViewById(R.id.withdraw_balance)).getText().toString().replace("可提现余额 ¥", ""));
    }

    @Test
    public void withdrawsTheAmountToTheChosenCardAndOpensTheRecords() throws Exception {
        final WithdrawActivity activity = openWithdraw();
        ((EditText) activity.findViewById(R.id.withdraw_amount)).setText("25");
        activity.findViewById(R.id.withdraw_submit).performClick();
        waitFor(activity::isFinishing);

        assertEquals(WithdrawRecordListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        WithdrawRecord record = await(new WithdrawTask().queryOuterWithdrawRecords(1, 10)).recordList.get(0);
        assertEquals(2500, record.applyMoneyByCent);
    }

    @Test
    public void moreThanTheBalanceIsRejected() throws Exception {
        final WithdrawActivity activity = openWithdraw();
        ((EditText) activity.findViewById(R.id.withdraw_amount)).setText(String.valueOf(balanceOf(activity).intValue() + 1));
        activity.findViewById(R.id.withdraw_submit).performClick();
        waitFor(() -> activity.getString(R.string.withdraw_rejected).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(balanceOf(activity), new BigDecimal(await(new WithdrawTask().queryIncomeAmount()).amount).movePointLeft(2));
    }

    @Test
    public void anElevenDigitAmountIsRejected() throws Exception {
        final WithdrawActivity activity = openWithdraw();
        ((EditText) activity.findViewById(R.id.withdraw_amount)).setText("12345678901");
        activity.findViewById(R.id.withdraw_submit).performClick();
        assertEquals(activity.getString(R.string.withdraw_rejected), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
