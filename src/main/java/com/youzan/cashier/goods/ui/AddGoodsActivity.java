package com.youzan.cashier.goods.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.http.entity.ManageProductSku;
import com.youzan.cashier.core.presenter.goods.ManageGoodsPresenter;
import com.youzan.cashier.core.presenter.goods.interfaces.IManageProductContract;
import com.youzan.cashier.core.provider.Cache;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.goods.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 新增商品：从商品管理进入时带类目（extra category），扫码进入时带条码（extra ARGS_GOODS_CODE）
 */
public class AddGoodsActivity extends AbsBackActivity implements IManageProductContract.IManageProductView {

    private ManageGoodsPresenter presenter;
    private EditText nameEdit;
    private EditText priceEdit;
    private EditText codeEdit;
    private String categoryId;

    @Override
    public int getContentLayoutId() {
        return R.layout.goods_activity_add_goods;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.manage_product_add_title);
        nameEdit = (EditText) findViewById(R.id.goods_add_name);
        priceEdit = (EditText) findViewById(R.id.goods_add_price);
        codeEdit = (EditText) findViewById(R.id.goods_add_code);
        categoryId = getIntent().getStringExtra("category");
        codeEdit.setText(getIntent().getStringExtra("ARGS_GOODS_CODE"));
        findViewById(R.id.goods_add_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        presenter = new ManageGoodsPresenter();
        presenter.attachView(this);
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(R.string.manage_product_name_empty);
            return;
        }
        String code = codeEdit.getText().toString().trim();
        GoodsDetail detail = new GoodsDetail();
        detail.categoryId = categoryId;
        detail.productName = name;
        detail.price = AmountUtil.parseYuanToFen(priceEdit.getText().toString());
        detail.mainUnit = getString(R.string.manage_product_default_unit);
        detail.spuNo = code;
        ManageProductSku sku = new ManageProductSku();
        sku.price = detail.price;
        sku.skuNo = code;
        detail.productSkus.add(sku);
        presenter.createGoods(detail);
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

    @Override
    public void showGoodsCreated(GoodsDetail goodsDetail) {
        // the new goods go into the local tables the goods lists read
        Cache.saveGoodsDetail(goodsDetail).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                RxBus.getInstance().post(new Intent(DBConstants.GOODS_LIST_UPDATE));
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(AddGoodsActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showGoodsPage(String categoryId, int pageIndex, ManageCategory manageCategory) {
    }

    @Override
    public void showGoodsDeleted(String[] ids) {
    }

    @Override
    public void showGoodsUpdated(GoodsDetail goodsDetail) {
    }

    @Override
    public void showUploadError(String message) {
    }

    @Override
    public void setLoadMoreEnabled(boolean hasMore) {
    }

    @Override
    public void showGoodsLoaded(GoodsDetail goodsDetail) {
    }

    @Override
    public void showImageUrl(String url) {
    }
}
