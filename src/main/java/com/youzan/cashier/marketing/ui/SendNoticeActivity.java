package com.youzan.cashier.marketing.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.component.DateTimePickerFragment;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.http.entity.MarketingTargetMemberEntity;
import com.youzan.cashier.core.http.entity.request.MarketingNoticeSaveRequest;
import com.youzan.cashier.core.widget.member.CouponCardView;
import com.youzan.cashier.core.widget.member.MemberCardView;
import com.youzan.cashier.marketing.R;
import com.youzan.cashier.marketing.common.presenter.NoticeTargetPresenter;
import com.youzan.cashier.marketing.common.presenter.SendNoticePresenter;

import java.util.ArrayList;
import java.util.List;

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
    private String content;
    private long beginTime;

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
    }

    @Override
    protected void onDestroy() {
        targetPresenter.detachView();
        super.onDestroy();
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
        final EditText input = new EditText(this);
        input.setText(content);
        new AlertDialog.Builder(this)
                .setTitle(R.string.marketing_notice_content)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setContent(input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    void setContent(String text) {
        content = text;
        mSelectedSendItem.setHint(text);
        mSmsPreviewContentTv.setText(text);
        mWechatPreviewTitleTv.setText(text);
        mPreviewLayout.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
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
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.marketing_notice_content_empty);
            return;
        }
        if (!mWechatCheckedTv.isChecked() && !mMsgCheckedTv.isChecked()) {
            ToastUtil.show(R.string.marketing_send_way_empty);
            return;
        }
        MarketingNoticeSaveRequest request = new MarketingNoticeSaveRequest();
        request.content = content;
        request.beginTime = beginTime;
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
