package com.youzan.cashier.coupon.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.MemberAdd;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ScanCouponResult;
import com.youzan.cashier.coupon.R;
import com.youzan.cashier.coupon.common.service.CouponTask;
import com.youzan.cashier.member.common.service.MemberCardAddEditTask;
import com.youzan.cashier.member.common.service.MemberInfoTask;
import com.youzan.cashier.member.ui.MemberDetailActivity;
import com.youzan.cashier.server.CashierServer;
import com.youzan.router.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;

import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CouponFlowTest {

    private static final String MOBILE = "13933330003";
    private CashierServer server;

    @Before
    public void setUp() throws Exception {
        server = signIn();
    }

    private static <T> T await(Observable<T> observable) throws Exception {
        final Object[] result = new Object[1];
        observable.subscribe(value -> result[0] = value, Throwable::printStackTrace);
        waitFor(() -> result[0] != null);
        return (T) result[0];
    }

    /** A coupon group, a member card whose rights give one coupon of it, and a member who got the card. */
    private MemberAdd memberWithCardCoupon() throws Exception {
        CouponDetailEntity group = new CouponDetailEntity();
        group.name = "满100减10";
        group.value = 1000;
        group.startAt = System.currentTimeMillis();
        group.endAt = group.startAt + 30L * 24 * 3600 * 1000;
        await(new CouponTask().addCouponGroup(group));
        SimpleListResponse<CouponListEntity> groups = await((Observable<SimpleListResponse<CouponListEntity>>)
                Navigator.invoke("getCouponList", 1, 1, 20));

        MemberCardAddEntity card = new MemberCardAddEntity();
        card.name = "送券卡";
        MemberCardAddEntity.RightsBean right = new MemberCardAddEntity.RightsBean();
        right.rightsType = 3;
        right.isAvailable = 1;
        right.rightsValue = new MemberCardAddEntity.RightsBean.RightsValueBean();
        right.rightsValue.coupon = new ArrayList<>();
        MemberCardAddEntity.RightsBean.RightsValueBean.CouponBean coupon = new MemberCardAddEntity.RightsBean.RightsValueBean.CouponBean();
        coupon.couponId = groups.list.get(0).groupId;
        coupon.number = 1;
        right.rightsValue.coupon.add(coupon);
        card.rights = new ArrayList<>();
        card.rights.add(right);
        MemberCardAddEntity added = await(new MemberCardAddEditTask().addCard(card));

        MemberAdd member = await(new MemberInfoTask().fetchMemberAddInfo(MOBILE));
        MemberInfoTask issue = new MemberInfoTask();
        issue.setMember(member.member);
        await(issue.issueMemberCard(added.cardAlias));
        return member;
    }

    @Test
    public void couponGroupIsListedAndTheMembersCouponVerifiesByCode() throws Exception {
        MemberAdd member = memberWithCardCoupon();

        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        final RecyclerView rows = list.findViewById(R.id.list_view);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("满100减10", ((TextView) rows.getChildAt(0).findViewById(R.id.coupon_card_title)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.coupon_card_left).performClick(); // the group's QR code, 200 px
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("QR_DIALOG_TAG") != null);
        ImageView qr = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("QR_DIALOG_TAG")).getDialog()
                .findViewById(R.id.qr_dialog_qr);
        assertEquals(200, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        final MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class,
                new Intent().putExtra("member_detail", member.member)).setup().get();
        final TextView coupons = detail.findViewById(R.id.member_detail_coupons);
        waitFor(() -> coupons.getText().length() > 0);
        assertEquals("优惠券 1 张\n满100减10", coupons.getText().toString());

        final ScanCouponResult[] scanned = new ScanCouponResult[1];
        Subscription subscription = RxBus.getInstance().observe(ScanCouponResult.class).subscribe(r -> scanned[0] = r);
        final CouponScanActivity scan = Robolectric.buildActivity(CouponScanActivity.class).setup().get();
        ((EditText) scan.findViewById(R.id.coupon_scan_code)).setText("000000000000");
        scan.findViewById(R.id.coupon_scan_verify).performClick();
        final TextView result = scan.findViewById(R.id.coupon_scan_result);
        waitFor(() -> result.getText().length() > 0);
        assertEquals("无效的券码", result.getText().toString());

        ((EditText) scan.findViewById(R.id.coupon_scan_code)).setText(server.couponCodesOf(MOBILE).get(0));
        scan.findViewById(R.id.coupon_scan_verify).performClick();
        waitFor(scan::isFinishing);
        subscription.unsubscribe();
        assertEquals("满100减10", scanned[0].coupon.name);
        assertEquals(member.member.uid, scanned[0].coupon.adminId);
    }
}
