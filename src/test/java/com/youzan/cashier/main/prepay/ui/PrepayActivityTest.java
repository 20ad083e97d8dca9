package com.youzan.cashier.main.prepay.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.bizperm.BizSession;
import com.youzan.bizperm.PermVerifier;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.ui.MainActivity;
import com.youzan.cashier.order.payment.ui.PaymentSuccessActivity;
import com.youzan.cashier.order.payment.ui.ScanPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static com.youzan.cashier.core.presenter.SignedInServer.logInAndSelectShop;
import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrepayActivityTest {

    @Before
    public void setUp() throws Exception {
        signIn();
        logInAndSelectShop(RuntimeEnvironment.getApplication(), 1);
        PermVerifier.getInstance().saveSession("10001", "10001", BizSession.Role.MANAGER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void thePrepayIconAddsARuleSellsItAndCountsThePaidSale() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.cash_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("储值".equals(((TextView) grid.getChildAt(i).findViewById(R.id.cash_grid_item_text)).getText().toString())) {
                grid.getChildAt(i).performClick();
            }
        }
        ActivityController<PrepayActivity> prepay = Robolectric.buildActivity(PrepayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        prepay.get().findViewById(R.id.prepay_add).performClick();
        AddPrepaySkuActivity add = next(prepay.get(), AddPrepaySkuActivity.class);
        ((EditText) add.findViewById(R.id.prepay_add_name)).setText("Card 100");
        ((EditText) add.findViewById(R.id.prepay_add_price)).setText("100");
        add.findViewById(R.id.prepay_add_save).performClick();
        waitFor(add::isFinishing);

        prepay.pause().resume();
        RecyclerView list = prepay.get().findViewById(R.id.prepay_list);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Card 100 ¥100", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        PrepaySkuDetailActivity detail = next(prepay.get(), PrepaySkuDetailActivity.class);
        TextView order = detail.findViewById(R.id.prepay_sku_order);
        waitFor(() -> "Card 100".equals(((TextView) detail.findViewById(R.id.prepay_sku_name)).getText().toString()));
        ((EditText) detail.findViewById(R.id.prepay_sku_buyer)).setText("13900000001");
        detail.findViewById(R.id.prepay_sku_sell).performClick();
        waitFor(() -> order.getText().length() > 0);
        String rechargeOrderNo = order.getText().toString().split(" ")[1];
        assertEquals("充值单 " + rechargeOrderNo + " 待收款 ¥100", order.getText().toString());

        // the sale is collected by the customer's pay code
        Intent collect = shadowOf(detail).getNextStartedActivity();
        assertEquals(ScanPayActivity.class.getName(), collect.getComponent().getClassName());
        ScanPayActivity scan = Robolectric.buildActivity(ScanPayActivity.class, collect).setup().get();
        scan.onDecoded("6901234567892"); // a goods barcode is no pay code
        waitFor(() -> "付款码无效".equals(ShadowToast.getTextOfLatestToast()));
        scan.onDecoded("134567890123456789");
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        assertEquals(PaymentSuccessActivity.class.getName(),
                shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        prepay.get().findViewById(R.id.prepay_records).performClick();
        PrepayRecordActivity records = next(prepay.get(), PrepayRecordActivity.class);
        TextView stat = records.findViewById(R.id.prepay_records_stat);
        waitFor(() -> stat.getText().length() > 0);
        assertEquals("已售 ¥100，共 1 笔，1 位顾客", stat.getText().toString());
        RecyclerView sales = records.findViewById(R.id.prepay_records_list);
        waitFor(() -> sales.getChildCount() == 1);
        sales.getChildAt(0).performClick();
        TextView sale = next(records, PrepayRecordDetailActivity.class).findViewById(R.id.prepay_record_detail);
        waitFor(() -> sale.getText().toString().startsWith("Card 100 ¥100\n顾客：13900000001"));
    }
}
