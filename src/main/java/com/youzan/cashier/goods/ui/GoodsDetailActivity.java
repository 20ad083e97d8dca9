package com.youzan.cashier.goods.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.provider.Cache;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.goods.R;
import com.youzan.cashier.goods.common.presenter.GoodsDetailPresenter;
import com.youzan.cashier.goods.common.presenter.interfaces.IGoodsDetailContract;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 商品详情（extra editGoods）：上下架、删除
 */
public class GoodsDetailActivity extends AbsBackActivity implements IGoodsDetailContract.IGoodsDetailView {

    private GoodsDetailPresenter presenter;
    private GoodsDetail goods;
    private CheckBox onSaleBox;

    private final CompoundButton.OnCheckedChangeListener onSaleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.updateGoodsStatus(goods.productId, isChecked);
        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.goods_activity_goods_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goods = getIntent().getParcelableExtra("editGoods");
        setTitle(goods.productName);
        ((TextView) findViewById(R.id.goods_detail_name)).setText(goods.productName);
        ((TextView) findViewById(R.id.goods_detail_price)).setText(AmountUtil.normalizeYuan(String.valueOf(goods.price)));
        onSaleBox = (CheckBox) findViewById(R.id.goods_detail_on_sale);
        showStockCount(goods.status);
        findViewById(R.id.goods_detail_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showDialog(GoodsDetailActivity.this, getString(R.string.tip),
                        getString(R.string.manage_product_add_delete_batch_msg), getString(R.string.confirm),
                        getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.deleteGoods(goods.productId);
                            }
                        }, null, true);
            }
        });
        presenter = new GoodsDetailPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * the goods were deleted on the server: drop them from the local tables and leave
     */
    @Override
    public void refreshDetail() {
        Cache.deleteProductsAndSkus(goods.productId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                RxBus.getInstance().post(new Intent(DBConstants.GOODS_LIST_UPDATE));
                finish();
            }
        });
    }

    /**
     * shows the sale status (0 on sale, 10 off the shelf)
     */
    @Override
    public void showStockCount(int status) {
        onSaleBox.setOnCheckedChangeListener(null);
        onSaleBox.setChecked(status == 0);
        onSaleBox.setOnCheckedChangeListener(onSaleListener);
    }

    @Override
    public void setEditable(boolean isOnSale) {
        goods.status = isOnSale ? 0 : 10;
        Cache.updateProductsStatus(goods.status, goods.productId).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                RxBus.getInstance().post(new Intent(DBConstants.GOODS_LIST_UPDATE));
            }
        });
    }
}
