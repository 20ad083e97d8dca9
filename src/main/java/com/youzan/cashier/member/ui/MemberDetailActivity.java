package com.youzan.cashier.member.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.http.entity.MemberRecordCommonModel;
import com.youzan.cashier.core.http.entity.SubscribeStatus;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UseMemberDiscount;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberCommonListPresenter;
import com.youzan.cashier.member.common.presenter.MemberDetailPresenter;
import com.youzan.cashier.member.common.presenter.MemberDetailSetCardPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberDetailSetCardContract;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCommonListContract;
import com.youzan.cashier.member.common.processor.MemberDetailProcessor;

import java.util.List;

/**
 * 会员详情（//scrm/member/detail）：会员资料、积分、储值余额、优惠券、消费记录；下单时可选用该会员
 */
public class MemberDetailActivity extends AbsBackActivity implements MemberDetailPresenter.IMemberDetailView,
        IMemberCommonListContract.IMemberCommonListView<List<MemberRecordCommonModel>>, IMemberDetailSetCardContract.IMemberDetailSetCardView {

    private MemberDetailPresenter presenter;
    private MemberCommonListPresenter recordsPresenter;
    private MemberDetailSetCardPresenter cardPresenter;
    private MemberPrivateCard card;
    private TextView recordsText;
    private Member member;
    private TextView nameText;
    private TextView mobileText;
    private TextView pointsText;
    private TextView balanceText;
    private TextView couponsText;
    private TextView errorText;

    @Override
    public int getContentLayoutId() {
        return R.layout.member_activity_member_detail;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new MemberDetailPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameText = (TextView) findViewById(R.id.member_detail_name);
        mobileText = (TextView) findViewById(R.id.member_detail_mobile);
        pointsText = (TextView) findViewById(R.id.member_detail_points);
        balanceText = (TextView) findViewById(R.id.member_detail_balance);
        couponsText = (TextView) findViewById(R.id.member_detail_coupons);
        errorText = (TextView) findViewById(R.id.member_detail_error);
        recordsText = (TextView) findViewById(R.id.member_detail_records);
        recordsPresenter = new MemberCommonListPresenter();
        recordsPresenter.attachView(this);
        cardPresenter = new MemberDetailSetCardPresenter();
        cardPresenter.attachView(this);
        View useView = findViewById(R.id.member_detail_use);
        useView.setVisibility(getIntent().getBooleanExtra("MEMBER_SHOULD_CHOOSE_OPT", false) ? View.VISIBLE : View.GONE);
        useView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new UseMemberDiscount(card, member));
                finish();
            }
        });
        member = getIntent().getParcelableExtra("member_detail");
        if (member != null) {
            showMember(member);
            presenter.loadMember(null, member.uid);
            presenter.loadCoupons(member.uid);
            cardPresenter.bindCard(member.uid);
            // the member's consume records (record type 3)
            recordsPresenter.setQuery(3, member.uid);
            recordsPresenter.loadFirstPage();
        }
    }

    @Override
    protected void onDestroy() {
        recordsPresenter.detachView();
        cardPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showItems(List<MemberRecordCommonModel> records, boolean isFirstPage) {
        StringBuilder text = new StringBuilder(getString(R.string.member_detail_records_title));
        for (MemberRecordCommonModel record : records) {
            text.append('\n').append(getString(R.string.member_detail_record_format, record.title, record.amount));
        }
        recordsText.setText(text);
    }

    @Override
    public void setHasMore(boolean hasMore) {
    }

    @Override
    public void showMember(Member member) {
        this.member = member;
        errorText.setVisibility(View.GONE);
        nameText.setText(member.name);
        mobileText.setText(member.mobile);
        if (member.tradeInfo != null) {
            pointsText.setText(String.valueOf(member.tradeInfo.currentPoint));
            balanceText.setText(AmountUtil.normalizeYuan(String.valueOf(member.tradeInfo.valueCardBalance)));
        }
    }

    @Override
    public void showCoupons(List<CouponListEntity> coupons) {
        StringBuilder text = new StringBuilder(getString(R.string.member_detail_coupon_count_format, coupons == null ? 0 : coupons.size()));
        if (coupons != null) {
            for (CouponListEntity coupon : coupons) {
                text.append('\n').append(coupon.name);
            }
        }
        couponsText.setText(text);
    }

    @Override
    public void showError(String err) {
        if (!TextUtils.isEmpty(err)) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(err);
        }
    }

    @Override
    public void onLoadFailed() {
        couponsText.setText(R.string.member_detail_coupon_load_failed);
    }

    @Override
    public void showCards(List<MemberPrivateCard> list) {
        // 下单时用该会员折扣最低的会员卡
        card = new MemberDetailProcessor().findLowestDiscountCard(list);
    }

    @Override
    public void showSubscribeStatus(SubscribeStatus status) {
    }

    @Override
    public Context getContext() {
        return this;
    }
}
