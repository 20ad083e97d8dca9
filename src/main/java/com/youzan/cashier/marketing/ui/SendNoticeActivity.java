package com.youzan.cashier.marketing.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.component.DateTimePickerFragment;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.MarketingTargetMemberEntity;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.http.entity.request.MarketingNoticeSaveRequest;
import com.youzan.cashier.core.widget.member.CouponCardView;
import com.youzan.cashier.core.widget.member.MemberCardView;
import com.youzan.cashier.marketing.R;
import com.youzan.cashier.marketing.common.presenter.NoticeTargetPresenter;
import com.youzan.cashier.marketing.common.presenter.SendNoticePresenter;

import com.youzan.router.Navigator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 给会员发通知：选发送对象、发送方式（微信/短信）、通知内容与发送时间，预览后发送
 */
public class SendNoticeActivity extends AbsBackActivity implements SendNoticePresenter.ISendNoticeView,
        NoticeTargetPresenter.INoticeTargetView {

    ListItemTextView mSendTargetItem;
    ListItemTextView mSendWayItem;
    LinearLayout mSendWayLayout;
    ListItemTextView mSelectedSendItem;
    MemberCardView mMemberCardView;
    CouponCardView mCouponCardView;
    ListItemTextView mSendDateItem;
    View mSplitLine;
    CheckedTextView mWechatCheckedTv;
    CheckedTextView mMsgCheckedTv;
    LinearLayout mPreviewLayout;
    TextView mSmsPreviewContentTv;
    LinearLayout mWechatPreviewLayout;
    TextView mWechatPreviewTitleTv;
    TextView mWechatPreviewNameTv;
    TextView mWechatPreviewCardNoTv;
    TextView mSendBtn;

    private SendNoticePresenter sendNoticePresenter;
    private NoticeTargetPresenter targetPresenter;
    private List<MarketingTargetMemberEntity> targets = new ArrayList<>();
    private MarketingTargetMemberEntity target;
    /** 可发送的会员卡（MemberCardAddEntity）和优惠券（CouponListEntity） */
    private final List<Object> contents = new ArrayList<>();
    private Object content;
    private long beginTime;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected IPresenter createPresenter() {
        sendNoticePresenter = new SendNoticePresenter();
        sendNoticePresenter.attachView(this);
        targetPresenter = new NoticeTargetPresenter();
        targetPresenter.attachView(this);
        return sendNoticePresenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.marketing_activity_send_notice;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.marketing_send_notice_title);
        beginTime = System.currentTimeMillis();
        mSendDateItem.setHint(DateUtil.formatDate(beginTime));
        mWechatCheckedTv.setChecked(true);
        mMsgCheckedTv.setChecked(true);
        mMemberCardView.setVisibility(View.GONE);
        mCouponCardView.setVisibility(View.GONE);
        mSendWayLayout.setVisibility(View.GONE);
        showSendWay();
        targetPresenter.loadTargets();
        loadContents();
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        targetPresenter.detachView();
        super.onDestroy();
    }

    /**
     * 店铺的会员卡和进行中的优惠券，经会员、优惠券模块的路由取得
     */
    private void loadContents() {
        Observable<SimpleListResponse<MemberCardAddEntity>> cards = Navigator.invoke("getMemberCardList", 1, 20);
        Observable<SimpleListResponse<CouponListEntity>> coupons = Navigator.invoke("getCouponList", 1, 1, 20);
        subscriptions.add(Observable.concat(cards, coupons)
                .subscribe(new Action1<SimpleListResponse<?>>() {
                    @Override
                    public void call(SimpleListResponse<?> response) {
                        if (response.list != null) {
                            contents.addAll(response.list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.show(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void showTargets(List<MarketingTargetMemberEntity> list) {
        targets = list == null ? new ArrayList<MarketingTargetMemberEntity>() : list;
        if (!targets.isEmpty()) {
            showTarget(targets.get(0));
        }
    }

    @Override
    public void onLoadError() {
    }

    private void showTarget(MarketingTargetMemberEntity target) {
        this.target = target;
        mSendTargetItem.setHint(getString(R.string.marketing_target_format, target.name, target.count));
    }

    void onSendTargetItemClicked() {
        if (targets.isEmpty()) {
            return;
        }
        String[] names = new String[targets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(R.string.marketing_target_format, targets.get(i).name, targets.get(i).count);
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showTarget(targets.get(which));
            }
        }).show();
    }

    void onSendWayItemClicked() {
        mSendWayLayout.setVisibility(mSendWayLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void onWechatPreviewClicked() {
        mWechatCheckedTv.toggle();
        showSendWay();
    }

    void onSmsPreviewClicked() {
        mMsgCheckedTv.toggle();
        showSendWay();
    }

    private void showSendWay() {
        List<String> ways = new ArrayList<>();
        if (mWechatCheckedTv.isChecked()) {
            ways.add(getString(R.string.marketing_send_way_wechat));
        }
        if (mMsgCheckedTv.isChecked()) {
            ways.add(getString(R.string.marketing_send_way_sms));
        }
        mSendWayItem.setHint(TextUtils.join("、", ways));
        mWechatPreviewLayout.setVisibility(mWechatCheckedTv.isChecked() ? View.VISIBLE : View.GONE);
        mSmsPreviewContentTv.setVisibility(mMsgCheckedTv.isChecked() ? View.VISIBLE : View.GONE);
        mSplitLine.setVisibility(mWechatCheckedTv.isChecked() && mMsgCheckedTv.isChecked() ? View.VISIBLE : View.GONE);
    }

    void onSendItemClicked() {
        String[] names = new String[contents.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(contents.get(i) instanceof MemberCardAddEntity ? R.string.marketing_notice_type_card
                    : R.string.marketing_notice_type_coupon) + "：" + nameOf(contents.get(i));
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.marketing_notice_content)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setContent(contents.get(which));
                    }
                })
                .show();
    }

    private static String nameOf(Object content) {
        return content instanceof MemberCardAddEntity ? ((MemberCardAddEntity) content).name : ((CouponListEntity) content).name;
    }

    /**
     * 选中的会员卡或优惠券：显示对应的卡面，预览微信和短信通知
     */
    void setContent(Object item) {
        content = item;
        String name = nameOf(item);
        boolean card = item instanceof MemberCardAddEntity;
        mSelectedSendItem.setHint(name);
        mMemberCardView.setVisibility(card ? View.VISIBLE : View.GONE);
        mCouponCardView.setVisibility(card ? View.GONE : View.VISIBLE);
        if (card) {
            MemberCardAddEntity memberCard = (MemberCardAddEntity) item;
            mMemberCardView.setName(memberCard.name);
            mMemberCardView.setCardTypeName(memberCard.termsShowText);
            mWechatPreviewCardNoTv.setText(memberCard.cardAlias);
        } else {
            CouponListEntity coupon = (CouponListEntity) item;
            mCouponCardView.setCouponCardTitle(coupon.name);
            mCouponCardView.setAmountText(AmountUtil.normalizeYuan(String.valueOf(coupon.value)));
            mWechatPreviewCardNoTv.setText(String.valueOf(coupon.groupId));
        }
        mWechatPreviewTitleTv.setText(name);
        mWechatPreviewNameTv.setText(getString(card ? R.string.marketing_notice_type_card : R.string.marketing_notice_type_coupon));
        mSmsPreviewContentTv.setText(smsText());
        mPreviewLayout.setVisibility(View.VISIBLE);
    }

    private String smsText() {
        return getString(content instanceof MemberCardAddEntity ? R.string.marketing_sms_card_format
                : R.string.marketing_sms_coupon_format, nameOf(content));
    }

    void onSendDateItemClicked() {
        DateTimePickerFragment.newInstance(this, new DateTimePickerFragment.CallBack() {
            @Override
            public void onDateTimeSelected(int year, int month, int day, int hour, int minute, String selectedTime) {
                beginTime = DateUtil.parseToMillis(selectedTime, "yyyy-MM-dd");
                mSendDateItem.setHint(selectedTime);
            }
        }, mSendDateItem.getHint(), true, System.currentTimeMillis(), -1).show(getSupportFragmentManager(), "sendDateDialog");
    }

    void onSendBtnClicked() {
        if (content == null) {
            ToastUtil.show(R.string.marketing_notice_content_empty);
            return;
        }
        if (!mWechatCheckedTv.isChecked() && !mMsgCheckedTv.isChecked()) {
            ToastUtil.show(R.string.marketing_send_way_empty);
            return;
        }
        MarketingNoticeSaveRequest request = new MarketingNoticeSaveRequest();
        request.content = smsText();
        request.beginTime = beginTime;
        boolean card = content instanceof MemberCardAddEntity;
        request.noticeType = card ? MarketingNoticeSaveRequest.NOTICE_TYPE_CARD : MarketingNoticeSaveRequest.NOTICE_TYPE_COUPON;
        if (card) {
            request.cardAlias = ((MemberCardAddEntity) content).cardAlias;
        } else {
            request.cardId = ((CouponListEntity) content).groupId;
        }
        request.cardName = nameOf(content);
        request.targetType = target == null ? 0 : target.type;
        request.channels = new ArrayList<>();
        if (mWechatCheckedTv.isChecked()) {
            request.channels.add(MarketingNoticeSaveRequest.CHANNEL_WECHAT);
        }
        if (mMsgCheckedTv.isChecked()) {
            request.channels.add(MarketingNoticeSaveRequest.CHANNEL_SMS);
        }
        sendNoticePresenter.sendNotice(request);
    }

    @Override
    public void onSendSuccess() {
        ToastUtil.show(R.string.marketing_send_success);
        setResult(RESULT_OK);
        finish();
    }

    @NonNull
    @Override
    public android.content.Context getContext() {
        return this;
    }
}
