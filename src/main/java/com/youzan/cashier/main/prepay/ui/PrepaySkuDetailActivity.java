package com.youzan.cashier.main.prepay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.presenter.prepay.PrepaidPresenter;
import com.youzan.cashier.core.presenter.prepay.PrepaySkuDetailPresenter;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;
import com.youzan.router.Navigator;

/**
 * 储值规则详情: the rule (edit, delete) and its sale to a customer, which opens a recharge order for the rule's price.
 */
public class PrepaySkuDetailActivity extends AbsBackActivity implements PrepaySkuDetailPresenter.PrepaySkuDetailView,
        PrepaidPresenter.IPrepaidView {

    public static final String EXTRA_SKU_ID = "sku_id";

    private final PrepaySkuDetailPresenter presenter = new PrepaySkuDetailPresenter();
    private final PrepaidPresenter prepaidPresenter = new PrepaidPresenter();
    private PrepaySku sku;

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity_prepay_sku;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.prepay_sku_detail);
        presenter.attachView(this);
        prepaidPresenter.attachView(this);
        final String id = getIntent().getStringExtra(EXTRA_SKU_ID);
        findViewById(R.id.prepay_sku_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sku != null) {
                    startActivity(new Intent(PrepaySkuDetailActivity.this, AddPrepaySkuActivity.class)
                            .putExtra(AddPrepaySkuActivity.EXTRA_SKU, sku));
                }
            }
        });
        findViewById(R.id.prepay_sku_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteSku(id);
            }
        });
        findViewById(R.id.prepay_sku_sell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sku != null) {
                    prepaidPresenter.createRechargeOrder(
                            ((EditText) findViewById(R.id.prepay_sku_buyer)).getText().toString().trim(), sku.id);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadSku(getIntent().getStringExtra(EXTRA_SKU_ID));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        prepaidPresenter.detachView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError() {
    }

    @Override
    public void showSku(PrepaySku result) {
        sku = result;
        if (result != null) {
            ((TextView) findViewById(R.id.prepay_sku_name)).setText(result.skuName);
            ((TextView) findViewById(R.id.prepay_sku_price)).setText(getString(R.string.prepay_price,
                    AmountUtil.formatYuan(result.skuPrice * 10)));
        }
    }

    @Override
    public void onDeleted() {
        finish();
    }

    @Override
    public void showOrderInfo(RechargeOrderInfo orderInfo) {
        ((TextView) findViewById(R.id.prepay_sku_order)).setText(getString(R.string.prepay_order,
                orderInfo.rechargeOrderNo, AmountUtil.formatYuan(orderInfo.prepayPrice * 10)));
        Bundle extras = new Bundle();
        extras.putParcelable("extra_recharge_orderinfo", orderInfo);
        new Navigator.Builder(this).putExtras(extras).build().navigate("//kaidan/scan_pay");
    }
}
