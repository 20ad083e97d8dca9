package com.youzan.cashier.main.withdraw.ui;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.WithdrawAccount;
import com.youzan.cashier.core.http.task.WithdrawTask;
import com.youzan.cashier.main.R;
import com.youzan.cashier.server.CashierServer;
import com.youzan.normandy.account.NormandyAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordListActivityTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street");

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
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Test
    public void listsTheShopsWithdrawalsNewestFirst() throws Exception {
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
