package com.youzan.cashier.main.ui;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.bizperm.BizSession;
import com.youzan.bizperm.PermVerifier;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.WithdrawAccount;
import com.youzan.cashier.core.http.task.WithdrawTask;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.withdraw.ui.WithdrawAccountActivity;
import com.youzan.cashier.server.CashierServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.youzan.cashier.core.presenter.SignedInServer.MOBILE;
import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.logInAndSelectShop;
import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home grid's account parts: the unread-message count and the auto-withdraw prompt. */
@RunWith(RobolectricTestRunner.class)
public class CashFragmentAccountTest {

    private CashierServer server;

    @Before
    public void setUp() throws Exception {
        server = signIn();
        logInAndSelectShop(RuntimeEnvironment.getApplication(), 1);
        PermVerifier.getInstance().saveSession("10001", "10001", BizSession.Role.MANAGER);
    }

    private static MainActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void anUnreadMessageMarksTheMessageIcon() throws Exception {
        server.addMessage(MOBILE, "Stock", "Tea is running out");
        MainActivity main = openHome();
        RecyclerView grid = main.findViewById(R.id.cash_grid);
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView icon = grid.getChildAt(i).findViewById(R.id.cash_grid_item_image);
                if (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.icon_xiaoxi_unread) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void thePublishedEmergencyNoticeRunsAboveTheGrid() throws Exception {
        server.publishEmergencyNotice("支付宝收款延迟", "https://notice.example/1", 2);
        MainActivity main = openHome();
        TextView marquee = main.findViewById(R.id.cash_notice_marquee);
        waitFor(() -> "支付宝收款延迟".equals(marquee.getText().toString()));
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.notice_container).getVisibility());
    }

    @Test
    public void theWithdrawIconAsksForACardFirst() throws Exception {
        for (BankCard card : await(new WithdrawTask().queryBankCards())) {
            await(new WithdrawTask().unbindWithdrawAccount(String.valueOf(card.id)));
        }
        BaseSharedPreferences.getInstance().put("app_withdraw_auto_function_key", true);
        BaseSharedPreferences.getInstance().put("last_withdraw_auto_action1", System.currentTimeMillis());
        MainActivity main = openHome();
        RecyclerView grid = main.findViewById(R.id.cash_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.cash_grid_item_text);
            if (title.getText().toString().equals(main.getString(R.string.nav_withdraw_title))) {
                grid.getChildAt(i).performClick();
            }
        }
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(WithdrawAccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCashierWithoutWithdrawRightsIsNotAskedAboutAutoWithdraw() throws Exception {
        BaseSharedPreferences.getInstance().put("app_withdraw_auto_function_key", true);
        BaseSharedPreferences.getInstance().put("last_withdraw_auto_statues1", null);
        PermVerifier.getInstance().saveSession("10001", "10001", BizSession.Role.CASHIER);
        MainActivity main = openHome();
        await(new WithdrawTask().queryWithdrawStatus());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BaseSharedPreferences.getInstance().getValue("last_withdraw_auto_statues1", Boolean.class));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("BIND_WITHDRAW_AUTO_ACTION"));
    }

    @Test
    public void notNowWaitsThreeDaysWhileOpenTurnsAutoWithdrawOn() throws Exception {
        BaseSharedPreferences.getInstance().put("app_withdraw_auto_function_key", true);
        MainActivity main = openHome();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("BIND_WITHDRAW_AUTO_ACTION") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("BIND_WITHDRAW_AUTO_ACTION")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long later = BaseSharedPreferences.getInstance().getValueWithDefault("last_withdraw_auto_action1", 0L);
        assertTrue(System.currentTimeMillis() - later < 60000L);
        assertEquals(0, (int) await(new WithdrawTask().queryWithdrawStatus()));

        BaseSharedPreferences.getInstance().put("last_withdraw_auto_action1", 0L);
        BankCard card = new BankCard();
        card.accountName = "Zhang San";
        card.accountNo = "6222000011112222";
        card.bankCode = "102";
        await(new WithdrawTask().addBankCard(new WithdrawAccount(card)));
        MainActivity again = openHome();
        waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("BIND_WITHDRAW_AUTO_ACTION") != null);
        ((AlertDialog) ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("BIND_WITHDRAW_AUTO_ACTION"))
                .getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> await(new WithdrawTask().queryWithdrawStatus()) == 1);
    }
}
