package com.youzan.cashier.main.handover.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.common.service.entity.HandOverDetail;
import com.youzan.cashier.main.common.service.entity.HandOverSettings;
import com.youzan.cashier.main.common.service.entity.OnDutyEntity;
import com.youzan.cashier.main.presenter.HandOverPresenter;
import com.youzan.cashier.main.presenter.interfaces.IHandOverContract;
import com.youzan.router.MappingNotFoundException;
import com.youzan.router.Navigator;

import rx.Observable;

/**
 * //home/hand_over/detail: the totals of the current shift (extra "workId" for another one); hand over, staying on
 * duty or going off duty, and print the hand-over receipt
 */
public class HandOverActivity extends AbsBackActivity implements IHandOverContract.IHandOverView {

    private HandOverPresenter presenter;

    @Override
    protected IPresenter createPresenter() {
        presenter = new HandOverPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity_hand_over;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mine_hand_over);
        findViewById(R.id.hand_over_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handOver(false);
            }
        });
        findViewById(R.id.hand_over_off_duty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handOver(true);
            }
        });
        onErrorRetry();
    }

    @Override
    protected void onErrorRetry() {
        showLoadingLayout();
        presenter.loadHandOverDetail(getIntent().getStringExtra("workId"));
    }

    private void handOver(boolean offDuty) {
        findViewById(R.id.hand_over_confirm).setEnabled(false);
        findViewById(R.id.hand_over_off_duty).setEnabled(false);
        presenter.confirmHandOver(String.valueOf(System.currentTimeMillis()), offDuty);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showHandOverDetail(HandOverDetail detail) {
        hideAllLayouts();
        setHint(R.id.hand_over_staff, String.format("%s(%s)", detail.getStaffName(), detail.getStaffPhone()));
        setHint(R.id.hand_over_begin, DateUtil.format(detail.getBeginTime(), "yyyy-MM-dd HH:mm:ss"));
        setHint(R.id.hand_over_sales, "\uffe5" + AmountUtil.normalizeYuan(detail.getSumMoney() + ""));
        setHint(R.id.hand_over_orders, String.valueOf(detail.getSumOrder()));
        setHint(R.id.hand_over_cash, "\uffe5" + AmountUtil.normalizeYuan(detail.getExchangeWorkMoney() + ""));
        findViewById(R.id.hand_over_confirm).setEnabled(true);
        findViewById(R.id.hand_over_off_duty).setEnabled(true);
    }

    private void setHint(int id, String hint) {
        ((ListItemTextView) findViewById(id)).setHint(hint);
    }

    @Override
    public void onDetailError() {
        showErrorLayout();
    }

    @Override
    public void showConfirmDetail(HandOverDetail detail) {
        try {
            ((Observable) Navigator.invoke("print", detail.print(this), false, false)).subscribe();
        } catch (MappingNotFoundException e) {
            // no printer module in this build
        }
        ToastUtil.show(R.string.hand_over_done);
        finish();
    }

    @Override
    public void onConfirmError() {
        ToastUtil.show(R.string.hand_over_failed);
        findViewById(R.id.hand_over_confirm).setEnabled(true);
        findViewById(R.id.hand_over_off_duty).setEnabled(true);
    }

    @Override
    public void showSettings(HandOverSettings settings) {
    }

    @Override
    public void showOnDuty(OnDutyEntity onDuty) {
    }

    @Override
    public void onSettingsError() {
    }

    @Override
    public void onOnDutyError() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
