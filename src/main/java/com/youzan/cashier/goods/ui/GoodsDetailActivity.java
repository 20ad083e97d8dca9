package com.youzan.cashier.goods.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.base.ImagePickerActivity;
import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.http.entity.ManageProductSku;
import com.youzan.cashier.core.http.entity.SkuValueNodeEntity;
import com.youzan.cashier.core.presenter.goods.ManageGoodsPresenter;
import com.youzan.cashier.core.presenter.goods.interfaces.IManageProductContract;
import com.youzan.cashier.core.provider.Cache;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChoosePicAddProduct;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.goods.R;
import com.youzan.cashier.goods.common.presenter.BatchSetSkuPresenter;
import com.youzan.cashier.goods.common.presenter.GoodsDetailPresenter;
import com.youzan.cashier.goods.common.presenter.SelectSkuPresenter;
import com.youzan.cashier.goods.common.presenter.interfaces.IBatchSetSkuContract;
import com.youzan.cashier.goods.common.presenter.interfaces.IGoodsDetailContract;
import com.youzan.cashier.goods.common.presenter.interfaces.ISelectSkuContract;
import com.youzan.yzimg.YzImgView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 商品详情（extra editGoods）：编辑名称、售价、图片与规格（SKU），上下架、删除
 */
public class GoodsDetailActivity extends AbsBackActivity implements IGoodsDetailContract.IGoodsDetailView,
        IManageProductContract.IManageProductView, ISelectSkuContract.ISelectSkuView, IBatchSetSkuContract.IBatchSetSkuView {

    private GoodsDetailPresenter presenter;
    private ManageGoodsPresenter editPresenter;
    private SelectSkuPresenter selectSkuPresenter;
    private BatchSetSkuPresenter batchSetSkuPresenter;
    private GoodsDetail goods;
    private CheckBox onSaleBox;
    private EditText nameEdit;
    private EditText priceEdit;
    private YzImgView imageView;
    private TextView skusText;
    /** the spec values chosen for the new SKUs, one SKU each */
    private final List<SkuValueNodeEntity> chosenValues = new ArrayList<>();
    private Subscription pictureSubscription;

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
        nameEdit = (EditText) findViewById(R.id.goods_detail_name);
        priceEdit = (EditText) findViewById(R.id.goods_detail_price);
        imageView = (YzImgView) findViewById(R.id.goods_detail_image);
        skusText = (TextView) findViewById(R.id.goods_detail_skus);
        nameEdit.setText(goods.productName);
        priceEdit.setText(AmountUtil.normalizeYuan(String.valueOf(goods.price)));
        imageView.loadUrl(goods.photoUrl);
        showSkus();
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
        editPresenter = new ManageGoodsPresenter();
        editPresenter.attachView(this);
        selectSkuPresenter = new SelectSkuPresenter();
        selectSkuPresenter.attachView(this);
        batchSetSkuPresenter = new BatchSetSkuPresenter();
        batchSetSkuPresenter.attachView(this);
        findViewById(R.id.goods_detail_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.goods_detail_image_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickerActivity.startSelectImages(new ChoosePicAddProduct(), GoodsDetailActivity.this,
                        new ImagePickerActivity.PickParamsHolder());
            }
        });
        findViewById(R.id.goods_detail_sku).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSkuPresenter.loadSkuTree();
            }
        });
        pictureSubscription = RxBus.getInstance().observe(ChoosePicAddProduct.class).subscribe(new Action1<ChoosePicAddProduct>() {
            @Override
            public void call(ChoosePicAddProduct event) {
                editPresenter.uploadImage(event.getPictures().get(0));
            }
        });
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(R.string.manage_product_name_empty);
            return;
        }
        goods.productName = name;
        goods.price = AmountUtil.parseYuanToFen(priceEdit.getText().toString());
        for (ManageProductSku sku : goods.productSkus) {
            sku.price = goods.price;
        }
        editPresenter.updateGoods(goods.fixSnIds());
    }

    private void showSkus() {
        StringBuilder text = new StringBuilder();
        for (ManageProductSku sku : goods.productSkus) {
            String spec = sku.getSpecifications("/");
            if (spec != null) {
                text.append(text.length() == 0 ? "" : "\n").append(spec).append(' ').append(sku.skuNo);
            }
        }
        skusText.setText(text);
    }

    @Override
    public void showSkuTree(Pair<List<String>, SimpleArrayMap<String, List<SkuValueNodeEntity>>> skuTree) {
        // every value of every spec node, to be checked for the new SKUs
        final List<SkuValueNodeEntity> values = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (String node : skuTree.first) {
            for (SkuValueNodeEntity value : skuTree.second.get(node)) {
                values.add(value);
                labels.add(node + ":" + value.specificationValue);
            }
        }
        final boolean[] checked = new boolean[values.size()];
        new AlertDialog.Builder(this)
                .setTitle(R.string.manage_product_sku)
                .setMultiChoiceItems(labels.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearSkuSelection();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                selectSkuValue(values.get(i));
                            }
                        }
                        if (!chosenValues.isEmpty()) {
                            batchSetSkuPresenter.generateSkuNos(chosenValues.size());
                        }
                    }
                })
                .setNeutralButton(R.string.manage_product_sku_add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showAddSkuValue();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * 新增规格值（规格不存在时一并新增），加好后重新选择规格
     */
    private void showAddSkuValue() {
        final EditText nodeEdit = new EditText(this);
        nodeEdit.setHint(R.string.manage_product_sku_node_hint);
        final EditText valueEdit = new EditText(this);
        valueEdit.setHint(R.string.manage_product_sku_value_hint);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(nodeEdit);
        layout.addView(valueEdit);
        new AlertDialog.Builder(this)
                .setTitle(R.string.manage_product_sku_add)
                .setView(layout)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String node = nodeEdit.getText().toString().trim();
                        String value = valueEdit.getText().toString().trim();
                        if (!TextUtils.isEmpty(node) && !TextUtils.isEmpty(value)) {
                            selectSkuPresenter.loadSkuValues(node, value);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void clearSkuSelection() {
        chosenValues.clear();
    }

    @Override
    public void selectSkuValue(SkuValueNodeEntity skuValueNodeEntity) {
        chosenValues.add(skuValueNodeEntity);
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * one SKU for each chosen spec value, numbered by the server
     */
    @Override
    public void showSkuNames(List<String> skuNos) {
        goods.productSkus = new ArrayList<>();
        for (int i = 0; i < chosenValues.size() && i < skuNos.size(); i++) {
            SkuValueNodeEntity value = chosenValues.get(i);
            ManageProductSku sku = new ManageProductSku();
            sku.price = goods.price;
            sku.skuNo = skuNos.get(i);
            try {
                sku.specifications = new JSONArray().put(new JSONObject().put("id", value.id)
                        .put(value.nodeValue, value.specificationValue)).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            goods.productSkus.add(sku);
        }
        showSkus();
    }

    @Override
    public void showImageUrl(String url) {
        goods.photoUrl = url;
        imageView.loadUrl(url);
    }

    /**
     * the server's goods replace the local rows
     */
    @Override
    public void showGoodsUpdated(GoodsDetail goodsDetail) {
        Cache.saveGoodsDetail(goodsDetail).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                RxBus.getInstance().post(new Intent(DBConstants.GOODS_LIST_UPDATE));
                finish();
            }
        });
    }

    @Override
    public void showGoodsCreated(GoodsDetail goodsDetail) {
    }

    @Override
    public void showGoodsPage(String categoryId, int pageIndex, ManageCategory manageCategory) {
    }

    @Override
    public void showGoodsDeleted(String[] ids) {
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
    protected void onDestroy() {
        pictureSubscription.unsubscribe();
        editPresenter.detachView();
        selectSkuPresenter.detachView();
        batchSetSkuPresenter.detachView();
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
