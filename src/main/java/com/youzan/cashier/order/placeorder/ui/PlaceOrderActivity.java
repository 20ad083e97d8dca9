package com.youzan.cashier.order.placeorder.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.Goods;
import com.youzan.cashier.core.http.entity.GoodsType;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.converter.Goods2SaleItems;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.presenter.placeorder.PlaceOrderPresenter;
import com.youzan.cashier.core.presenter.placeorder.interfaces.IPlaceOrderContract;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.order.R;
import com.youzan.scan.OnDecodedListener;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Place an order: goods picked by category, scanned or typed as a price go into the cart; submit opens the settlement.
 */
public class PlaceOrderActivity extends AbsBackActivity implements OnDecodedListener,
        IPlaceOrderContract.IPlaceOrderView {

    PagerSlidingTabStrip mTab;
    ViewPager mViewPager;
    View mViewAlphaCover;
    LinearLayout mSelectedLayout;
    TitanRecyclerView mSelectedListView;
    TextView mCartNumTextView;
    TextView mTotalPriceTextView;

    List<SaleItems> cartItems = new ArrayList<>();

    private PlaceOrderPresenter presenter;
    private QuickAdapter<SaleItems> cartAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.placeorder_title);
        final Fragment[] pages = {SelectGoodsFragment.newInstance(), ScanGoodsFragment.newInstance(), EditCodeFragment.newInstance()};
        final String[] titles = getResources().getStringArray(R.array.placeorder_tabs);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        mTab.setViewPager(mViewPager);
        ((TextView) findViewById(R.id.placeorder_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // the goods tab lists what the keyword finds; an empty field goes back to the category
                mViewPager.setCurrentItem(0);
                SelectGoodsFragment goods = (SelectGoodsFragment) pages[0];
                if (TextUtils.isEmpty(s.toString().trim())) {
                    goods.stopEditing();
                } else {
                    goods.setKeyword(s.toString().trim());
                }
            }
        });

        cartAdapter = new QuickAdapter<SaleItems>(R.layout.placeorder_layout_cart_item, cartItems) {
            @Override
            public void bindView(AutoViewHolder holder, int position, SaleItems item) {
                holder.getTextView(R.id.tv_name).setText(item.productName);
                holder.getTextView(R.id.tv_count).setText("x" + AmountUtil.formatYuanFromLi(item.amount));
                holder.getTextView(R.id.tv_price).setText(item.getTotalPriceString());
            }
        };
        mSelectedListView.setLayoutManager(new LinearLayoutManager(this));
        mSelectedListView.setAdapter(cartAdapter);
        updateTotals(false);

        int type = getIntent().getIntExtra("order_create_type", -1);
        if (type >= 0 && type < pages.length) {
            mViewPager.setCurrentItem(type);
        }
    }

    void changePager(int position) {
        if (mSelectedLayout.getVisibility() == View.VISIBLE) {
            toggleCartList();
        }
    }

    void clickCover() {
        toggleCartList();
    }

    void toggleCartList() {
        boolean show = mSelectedLayout.getVisibility() != View.VISIBLE && !cartItems.isEmpty();
        mSelectedLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mViewAlphaCover.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void clearCart() {
        cartItems.clear();
        updateTotals(true);
        mSelectedLayout.setVisibility(View.GONE);
        mViewAlphaCover.setVisibility(View.GONE);
    }

    void submit() {
        if (cartItems.isEmpty()) {
            ToastUtil.show(R.string.placeorder_cart_empty);
            return;
        }
        Order order = new Order();
        order.products = new ArrayList<>(cartItems);
        order.productTypeNum = cartItems.size();
        order.productNum = getCartCount();
        order.setBalanceDue(getBalanceDueFen());
        order.setRoundedTo(order.getBalanceDueByFen());
        Intent intent = new Intent(this, SettlementActivity.class);
        intent.putExtra("order_info", order);
        startActivity(intent);
    }

    void onCategoryClick() {
        if (mSelectedLayout.getVisibility() == View.VISIBLE) {
            toggleCartList();
        }
    }

    @Nullable
    private SaleItems findItem(String skuId) {
        if (TextUtils.isEmpty(skuId)) {
            return null;
        }
        for (SaleItems item : cartItems) {
            if (skuId.equals(item.productSkuId)) {
                return item;
            }
        }
        return null;
    }

    int getCountBySkuId(String skuId) {
        SaleItems item = findItem(skuId);
        return item == null ? 0 : item.amount / 1000;
    }

    private int getCartCount() {
        int count = 0;
        for (SaleItems item : cartItems) {
            count += item.isWeighType() ? 1 : item.amount / 1000;
        }
        return count;
    }

    boolean addItem(SaleItems item, boolean refreshList) {
        if (getBalanceDueFen() + item.getTotalPrice().setScale(0, BigDecimal.ROUND_HALF_UP).longValue() > 20000000L) {
            ToastUtil.show(R.string.placeorder_total_max_tip);
            return false;
        }
        SaleItems existing = findItem(item.productSkuId);
        if (existing != null && !existing.isWeighType()) {
            existing.amount += item.amount;
        } else {
            cartItems.add(item);
        }
        updateTotals(refreshList);
        return true;
    }

    void removeOneItem(SaleItems item, boolean refreshList) {
        SaleItems existing = findItem(item.productSkuId);
        if (existing != null) {
            existing.amount -= item.amount;
            if (existing.amount <= 0 || existing.isWeighType()) {
                cartItems.remove(existing);
            }
        }
        updateTotals(refreshList);
    }

    boolean updateItem(SaleItems item, boolean refreshList) {
        SaleItems existing = findItem(item.productSkuId);
        if (existing != null) {
            cartItems.remove(existing);
        }
        if (item.amount > 0) {
            cartItems.add(item);
        }
        updateTotals(refreshList);
        return true;
    }

    long getBalanceDueFen() {
        BigDecimal total = new BigDecimal(0);
        for (SaleItems item : cartItems) {
            total = total.add(item.getTotalPrice());
        }
        return total.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }

    void updateTotals(boolean refreshList) {
        mCartNumTextView.setText(String.valueOf(getCartCount()));
        mTotalPriceTextView.setText(AmountUtil.normalizeYuan(String.valueOf(getBalanceDueFen())));
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }
        if (cartItems.isEmpty() && mSelectedLayout.getVisibility() == View.VISIBLE) {
            toggleCartList();
        }
    }

    @Override
    public void onDecoded(String code) {
        if (!TextUtils.isEmpty(code)) {
            presenter.loadGoodsByBarcode(code);
        }
    }

    @Override
    public void showGoods(List<Goods> goodsList, @Nullable String weight) {
        if (goodsList == null || goodsList.isEmpty()) {
            ToastUtil.show(R.string.placeorder_goods_not_found);
            return;
        }
        SaleItems item = new Goods2SaleItems().convert(goodsList.get(0));
        // a scale's code carries the weight in grams (thousandths of a kilogram); any other code is one unit
        item.amount = weight != null ? Integer.parseInt(weight) : 1000;
        addItem(item, true);
    }

    @Override
    public void showGoodsTypes(List<GoodsType> goodsTypeList) {
    }

    @Override
    public void showGoodsPage(String categoryId, String typeId, String keyword, int pageNo, GoodsType tPage) {
    }

    @Override
    public void setHasMore(boolean hasMore) {
    }

    @Override
    public void showLoadError() {
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new PlaceOrderPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.placeorder_activity_placeorder;
    }
}
