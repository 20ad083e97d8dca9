package com.youzan.cashier.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.component.TradeLimitAmountDialog;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.ProductEntity;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.logic.shopverify.VerifyAuthorityProcessor;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.cashier.core.provider.sync.RemoteManager;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ScanCouponResult;
import com.youzan.cashier.core.http.entity.MemberAdd;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.member.common.service.MemberCardAddEditTask;
import com.youzan.cashier.member.common.service.MemberInfoTask;
import com.youzan.cashier.member.ui.MemberDetailActivity;
import org.robolectric.shadows.ShadowToast;
import com.youzan.cashier.order.gathering.ui.CashPayActivity;
import com.youzan.cashier.order.payment.ui.PaymentSuccessActivity;
import com.youzan.cashier.order.payment.ui.ScrollScanActivity;
import com.youzan.cashier.order.payment.ui.ValuePayActivity;
import com.youzan.cashier.order.placeorder.ui.PlaceOrderActivity;
import com.youzan.cashier.order.placeorder.ui.SettlementActivity;
import com.youzan.cashier.server.CashierServer;
import com.youzan.cashier.shop.ui.IndividualActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.youzan.cashier.core.support.model.OrderModel;
import com.youzan.cashier.core.support.utils.PrintUtil;
import com.youzan.cashier.support.model.ColumnItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.RowItem;
import java.util.ArrayList;
import java.util.List;

import static com.youzan.cashier.core.presenter.SignedInServer.MOBILE;
import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.logInAndSelectShop;
import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Place order from the synced catalogue, then settlement with the shop's discounts and the pay tiles. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueOrderTest {

    private final CashierServer server = new CashierServer().addAccount(MOBILE, "secret", "Main Street", "Harbour Road")
            .addCategory(MOBILE, "c1", "Food", null)
            .addProduct(MOBILE, "Cola", "c1", 300, "6901234567892", 0)
            // weighed, 12.00 a kilogram; the scale prints 21 + its code 12345 + the weight in grams + a check digit
            .addProduct(MOBILE, "Apples", "c1", 1200, "12345", 10)
            .setDiscountRule(MOBILE, new int[]{11}, new int[]{21, 22}, new int[]{31, 32});

    @Rule
    public final ExternalResource running = running(server);

    @Before
    public void setUp() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        shadowOf(Looper.getMainLooper()).idle(); // module init: the goods sync parts register
        // the scan tab's scanner beeps through a MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        logInAndSelectShop(app, 1);
        RemoteManager manager = RemoteManager.getInstance();
        manager.syncClasses(Category.class, ProductEntity.class);
        waitFor(() -> !manager.isRunning(Category.class, ProductEntity.class));
    }

    @After
    public void tearDown() {
        RemoteOrder.getInstance().clearPending();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, String name) {
        View row = row(list, name, R.id.tv_name);
        if (row == null) {
            throw new AssertionError(name + " not listed");
        }
        return row;
    }

    private static View row(RecyclerView list, String text, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView textView = list.getChildAt(i).findViewById(id);
            if (textView != null && text.equals(textView.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void press(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity activity, Class<?> expected) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private SettlementActivity settle(long casePrice, int amount, SaleItems... more) {
        Order order = new Order();
        order.products = new ArrayList<>();
        SaleItems item = new SaleItems();
        item.productName = "Cola";
        item.casePrice = casePrice;
        item.amount = amount;
        order.products.add(item);
        order.products.addAll(java.util.Arrays.asList(more));
        order.setBalanceDue(order.products.stream().mapToLong(p -> p.casePrice * p.amount / 1000).sum());
        order.setRoundedTo(order.getBalanceDueByFen());
        Intent intent = new Intent().setClassName("com.youzan.cashier", SettlementActivity.class.getName())
                .putExtra("order_info", order);
        return Robolectric.buildActivity(SettlementActivity.class, intent).setup().get();
    }

    @Test
    public void goodsTappedScannedAndWeighedFillTheCartAndTheSearchNarrowsTheList() throws Exception {
        PlaceOrderActivity placeOrder = Robolectric.buildActivity(PlaceOrderActivity.class).setup().get();
        RecyclerView goods = placeOrder.findViewById(R.id.list_view);
        waitFor(() -> goods.getChildCount() == 2);
        // the weighed product is priced per unit of weight (the default unit when it has none); the loaded rows hide 暂无商品
        String applesPrice = ((TextView) row(goods, "Apples").findViewById(R.id.tv_price)).getText().toString();
        assertTrue(applesPrice, applesPrice.matches("¥12\\.00/\\S+") && !applesPrice.endsWith("null"));
        assertEquals(View.GONE, placeOrder.findViewById(R.id.empty_view).getVisibility());

        press(row(goods, "Cola").findViewById(R.id.ordinary_selector_add));
        assertEquals("3.00", text(placeOrder, R.id.tv_total_price));
        placeOrder.onDecoded("6901234567892");
        waitFor(() -> "6.00".equals(text(placeOrder, R.id.tv_total_price)));
        placeOrder.onDecoded("2112345015000");
        waitFor(() -> "24.00".equals(text(placeOrder, R.id.tv_total_price)));
        assertEquals("3", text(placeOrder, R.id.tv_cart_num));

        ((EditText) placeOrder.findViewById(R.id.placeorder_search)).setText("App");
        waitFor(() -> goods.getChildCount() == 1);
        row(goods, "Apples");
        ((EditText) placeOrder.findViewById(R.id.placeorder_search)).setText("");
        waitFor(() -> goods.getChildCount() == 2);

        press(placeOrder.findViewById(R.id.positive_button));
        Order order = next(placeOrder, SettlementActivity.class).getParcelableExtra("order_info");
        assertEquals(2400, order.getRoundedToByFen());
        assertTrue(order.products.get(1).isWeighType());
        assertTrue(order.products.get(1).unit, applesPrice.endsWith("/" + order.products.get(1).unit));
    }

    @Test
    public void eachShopKeepsItsOwnDiscountRule() throws Exception {
        // the account's other shop takes coupons only; shop 1 still takes a typed rate by its rule
        logInAndSelectShop(BaseApplication.getInstance(), 2);
        server.setDiscountRule(MOBILE, new int[]{31, 32});
        logInAndSelectShop(BaseApplication.getInstance(), 1);
        SettlementActivity settlement = settle(300, 2000);
        OrderDiscount rate = new OrderDiscount();
        rate.type = 21;
        rate.value = 90;
        settlement.onDiscountSelected(rate);
        waitFor(() -> "5.40".equals(text(settlement, R.id.tv_money)));
    }

    /** Pays the settled order by the cash tile of the shop's cashier setting, 50.00 handed over. */
    private static Order payCash(SettlementActivity settlement) throws Exception {
        press(settlement.findViewById(R.id.positive_button));
        RecyclerView tiles = settlement.findViewById(R.id.layout_payment).findViewById(R.id.account_recyclerview);
        TextView amount = settlement.findViewById(R.id.layout_payment).findViewById(R.id.tv_money);
        String cash = settlement.getString(R.string.payment_cash);
        // the tiles load with the cashier setting; they take the order once the save answers and shows its amount
        waitFor(() -> amount.length() > 0 && tiles.getChildCount() > 0 && row(tiles, cash, R.id.tv_payment) != null);
        press(row(tiles, cash, R.id.tv_payment));
        CashPayActivity cashPay = Robolectric.buildActivity(CashPayActivity.class,
                next(settlement, CashPayActivity.class)).setup().get();
        press(cashPay.findViewById(R.id.view_gathering_five));
        press(cashPay.findViewById(R.id.view_gathering_zero));
        press(cashPay.findViewById(R.id.view_gathering_submit));
        return next(cashPay, PaymentSuccessActivity.class).getParcelableExtra("order");
    }

    @Test
    public void aWipeZeroRoundedUpSalePaysItsRoundedAmount() throws Exception {
        server.setWipeZero(MOBILE, 3);
        SettlementActivity settlement = settle(2898, 1000);
        waitFor(() -> "29.00".equals(text(settlement, R.id.tv_money)));
        Order paid = payCash(settlement);
        assertEquals(2100, paid.change);
    }

    @Test
    public void aPaidSaleGivesOneLabelPerPieceAndPerWeighedItemWithItsCashierAndTime() throws Exception {
        SaleItems apples = new SaleItems();
        apples.productName = "Apples";
        apples.productType = 10;
        apples.casePrice = 1200;
        apples.amount = 500;
        Order paid = payCash(settle(300, 2000, apples));
        java.lang.reflect.Method model = com.youzan.cashier.core.util.PrinterUtil.class.getDeclaredMethod("toOrderModel", android.os.Parcelable.class);
        model.setAccessible(true);
        List<List<PrintInfoList>> labels = PrintUtil.buildPrintPages((OrderModel) model.invoke(null, paid));
        assertEquals(3, labels.size());
        java.lang.reflect.Field columns = RowItem.class.getDeclaredField("columns");
        columns.setAccessible(true);
        String detail = ((List<ColumnItem>) columns.get(labels.get(2).get(0).items.get(1))).get(0).getText();
        assertTrue(detail, detail.contains("收银员:" + MOBILE + "\n") && detail.matches("(?s).*时间:\\d\\d:\\d\\d"));
    }

    @Test
    public void aMembersValueCardPaysByItsTileWithTheCodeSentToTheMember() throws Exception {
        server.subscribe(MOBILE, 3);
        Member member = new Member();
        member.uid = server.addMember("13966660006", 10000);
        SettlementActivity settlement = settle(300, 2000);
        MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class, new Intent()
                .putExtra("member_detail", member).putExtra("MEMBER_SHOULD_CHOOSE_OPT", true)).setup().get();
        waitFor(() -> "13966660006".equals(text(detail, R.id.member_detail_mobile)));
        press(detail.findViewById(R.id.member_detail_use));

        press(settlement.findViewById(R.id.positive_button));
        RecyclerView tiles = settlement.findViewById(R.id.layout_payment).findViewById(R.id.account_recyclerview);
        String valueCard = settlement.getString(R.string.payment_value_card);
        waitFor(() -> row(tiles, valueCard, R.id.tv_payment) != null);
        press(row(tiles, valueCard, R.id.tv_payment));
        ValuePayActivity pay = Robolectric.buildActivity(ValuePayActivity.class, next(settlement, ValuePayActivity.class)).setup().get();
        waitFor(() -> pay.findViewById(R.id.tv_send_code).isShown());
        press(pay.findViewById(R.id.tv_send_code));
        waitFor(() -> server.codeSentTo("13966660006") != null);
        ((EditText) pay.findViewById(R.id.edit_code)).setText(server.codeSentTo("13966660006"));
        press(pay.findViewById(R.id.positive_button));
        next(pay, PaymentSuccessActivity.class);
    }

    @Test
    public void memberCouponAndRateLowerTheTotalAndTheCashTileTakesItForTheReceipt() throws Exception {
        // a new shop: its pay tiles are the server's default cashier setting
        SettlementActivity settlement = settle(300, 2000);

        // the member chosen on the member's page, a coupon of the member's, 10% off typed in (rule: rate, then coupon)
        Member member = new Member();
        member.uid = "20001";
        member.name = "Li Lei";
        MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class, new Intent()
                .putExtra("member_detail", member).putExtra("MEMBER_SHOULD_CHOOSE_OPT", true)).setup().get();
        press(detail.findViewById(R.id.member_detail_use));
        waitFor(() -> "Li Lei".equals(text(settlement, R.id.tv_member_name)));
        CouponListEntity coupon = new CouponListEntity();
        coupon.adminId = "20001";
        coupon.value = 100;
        RxBus.getInstance().post(new ScanCouponResult(coupon));
        OrderDiscount rate = new OrderDiscount();
        rate.type = 21;
        rate.value = 90;
        settlement.onDiscountSelected(rate);
        waitFor(() -> "4.40".equals(text(settlement, R.id.tv_money)));

        Order paid = payCash(settlement);
        assertEquals("50.00", paid.getCustomerMoney());
        assertEquals(4560, paid.change);
        assertEquals("现金", paid.getPayWay());
        assertEquals("Li Lei", paid.localMember.name);
    }

    @Test
    public void theMembersDiscountCardLowersTheTotalAndAnotherMembersCouponIsRefusedAloud() throws Exception {
        // a 8.5 discount card given to a new member
        MemberCardAddEntity type = new MemberCardAddEntity();
        type.name = "金卡";
        type.rights = new ArrayList<>();
        MemberCardAddEntity.RightsBean right = new MemberCardAddEntity.RightsBean();
        right.rightsType = 2;
        right.isAvailable = 1;
        right.rightsValue = new MemberCardAddEntity.RightsBean.RightsValueBean();
        right.rightsValue.discount = new MemberCardAddEntity.RightsBean.RightsValueBean.DiscountBean();
        right.rightsValue.discount.discount = 85;
        type.rights.add(right);
        MemberCardAddEntity added = await(new MemberCardAddEditTask().addCard(type));
        MemberAdd member = await(new MemberInfoTask().fetchMemberAddInfo("13933330003"));
        MemberInfoTask issue = new MemberInfoTask();
        issue.setMember(member.member);
        await(issue.issueMemberCard(added.cardAlias));

        SettlementActivity settlement = settle(300, 2000);
        MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class, new Intent()
                .putExtra("member_detail", member.member).putExtra("MEMBER_SHOULD_CHOOSE_OPT", true)).setup().get();
        // the page has loaded when its progress dialogs are gone
        waitFor(() -> text(detail, R.id.member_detail_coupons).length() > 0
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        press(detail.findViewById(R.id.member_detail_use));
        waitFor(() -> "5.10".equals(text(settlement, R.id.tv_money)));

        CouponListEntity coupon = new CouponListEntity();
        coupon.adminId = "99999";
        coupon.value = 100;
        RxBus.getInstance().post(new ScanCouponResult(coupon));
        waitFor(() -> settlement.getString(R.string.settlement_coupon_buyer_mismatch).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5.10", text(settlement, R.id.tv_money));
    }

    @Test
    public void aPaymentOverTheShopsDayQuotaIsStoppedWithTheQuotaNotice() throws Exception {
        SettlementActivity within = settle(300, 1000);
        press(within.findViewById(R.id.positive_button));
        waitFor(() -> ((TextView) within.findViewById(R.id.layout_payment).findViewById(R.id.tv_money)).getText().toString().endsWith("3.00"));
        within.onItemClick(102);
        next(within, ScrollScanActivity.class);

        // an unverified shop takes up to 10000.00 a day
        SettlementActivity over = settle(1000100, 1000);
        press(over.findViewById(R.id.positive_button));
        waitFor(() -> ((TextView) over.findViewById(R.id.layout_payment).findViewById(R.id.tv_money)).getText().toString().endsWith("10001.00"));
        over.onItemClick(102);
        next(over, TradeLimitAmountDialog.class);
    }

    @Test
    public void cardPayLeadsAShopWithoutVerificationToItsVerification() throws Exception {
        SettlementActivity settlement = settle(300, 1000);
        VerifyAuthorityProcessor processor = VerifyAuthorityProcessor.create();
        processor.setListener(settlement);
        processor.checkAuthority(settlement);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(settlement.getString(R.string.settlement_card_pay_needs_verify),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        press(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        next(settlement, IndividualActivity.class);

        // a verification under review: card pay waits for it
        server.addShopCertificate(MOBILE, 3, 2);
        processor.checkAuthority(settlement);
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals(settlement.getString(R.string.settlement_card_pay_verifying),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
