package com.youzan.cashier.main.prepay.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.presenter.prepay.AddPrepaySkuPresenter;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;

/**
 * 新增/编辑储值规则: a name and the price the customer pays; an existing rule (extra "sku") is edited.
 */
public class AddPrepaySkuActivity extends AbsBackActivity implements AddPrepaySkuPresenter.AddPrepaySkuView {

    public static final String EXTRA_SKU = "sku";

    private final AddPrepaySkuPresenter presenter = new AddPrepaySkuPresenter();

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity_prepay_add;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.prepay_add);
        presenter.attachView(this);
        PrepaySku edited = getIntent().getParcelableExtra(EXTRA_SKU);
        final PrepaySku sku = edited == null ? new PrepaySku() : edited;
        final EditText name = (EditText) findViewById(R.id.prepay_add_name);
        final EditText price = (EditText) findViewById(R.id.prepay_add_price);
        if (edited != null) {
            name.setText(sku.skuName);
            price.setText(AmountUtil.formatYuan(sku.skuPrice * 10));
        }
        findViewById(R.id.prepay_add_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(price.getText())) {
                    sku.skuName = name.getText().toString().trim();
                    sku.skuPrice = AmountUtil.parseYuanToFen(price.getText().toString());
                    presenter.saveSku(sku);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onSaved(PrepaySku sku) {
        finish();
    }

    @Override
    public void onInvalid() {
    }
}
