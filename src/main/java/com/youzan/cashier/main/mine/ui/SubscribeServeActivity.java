package com.youzan.cashier.main.mine.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.presenter.prepay.AdvancedServicesPresenter;
import com.youzan.cashier.core.provider.table.ServiceSubscription;
import com.youzan.cashier.main.R;

/**
 * subscribed services: whether the shop's advanced service is valid
 */
public class SubscribeServeActivity extends AbsBackActivity implements AdvancedServicesPresenter.IAdvancedServicesView {

    private AdvancedServicesPresenter presenter;

    @Override
    protected IPresenter createPresenter() {
        presenter = new AdvancedServicesPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity_subscribe_serve;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mine_subscribe_serve);
        presenter.loadDefaultSubscription();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showSubscription(ServiceSubscription subscription) {
        ((ListItemTextView) findViewById(R.id.subscribe_serve_status)).setHint(getString(
                subscription.getType() != 0 ? R.string.subscribe_serve_valid : R.string.subscribe_serve_invalid));
    }
}
