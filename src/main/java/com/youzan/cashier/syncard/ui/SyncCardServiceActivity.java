package com.youzan.cashier.syncard.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.SyncCardInfo;
import com.youzan.cashier.syncard.R;
import com.youzan.cashier.syncard.common.presenter.GetSyncCardPresenter;

/**
 * 微信会员卡同步服务申请：第一步核对店铺信息（CheckShopInfoFragment），第二步上传授权函、选类目与授权截止日期
 * （SyncCardFirstFragment），提交后显示审核状态
 */
public class SyncCardServiceActivity extends AbsBackActivity implements GetSyncCardPresenter.IGetSyncCardView,
        CheckShopInfoFragment.OnBeginApplyListener, SyncCardFirstFragment.OnNextSyncCardListener {

    private GetSyncCardPresenter presenter;
    private TextView statusTextView;
    private SyncCardInfo syncCardInfo;

    @Override
    protected IPresenter createPresenter() {
        presenter = new GetSyncCardPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_sync_card_service;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.syncard_service_title);
        statusTextView = (TextView) findViewById(R.id.syncard_status_text);
        presenter.loadSyncCardInfo();
    }

    @Override
    public void showSyncCardInfo(SyncCardInfo info) {
        syncCardInfo = info == null ? new SyncCardInfo() : info;
        if (syncCardInfo.verifyStatus == 0) {
            showStep(new CheckShopInfoFragment());
        } else {
            showStatus();
        }
    }

    @Override
    public void onLoadFailed() {
        showErrorLayout();
    }

    @Override
    protected void onErrorRetry() {
        hideAllLayouts();
        presenter.loadSyncCardInfo();
    }

    @Override
    public void onApply() {
        SyncCardFirstFragment fragment = new SyncCardFirstFragment();
        Bundle args = new Bundle();
        args.putParcelable("SyncCardInfo", syncCardInfo);
        fragment.setArguments(args);
        showStep(fragment);
    }

    @Override
    public void onNextStep(SyncCardInfo cardInfo) {
        syncCardInfo = cardInfo;
        showStatus();
    }

    private void showStep(Fragment fragment) {
        statusTextView.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.syncard_container, fragment).commit();
    }

    private void showStatus() {
        Fragment step = getSupportFragmentManager().findFragmentById(R.id.syncard_container);
        if (step != null) {
            getSupportFragmentManager().beginTransaction().remove(step).commit();
        }
        statusTextView.setText(syncCardInfo.verifyStatus == 10 ? R.string.syncard_status_verifying
                : R.string.syncard_status_passed);
        statusTextView.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public android.content.Context getContext() {
        return this;
    }
}
