/*
 * Lets the user pick goods for an order: a category list sits beside a goods list read from a
 * local cache in pages of 100, filtered either by the chosen category or by a search keyword. The
 * plus, minus, set and weigh actions on each row go to the host PlaceOrderActivity, which holds
 * the order. When the activity accepts a change, a per-category map of selected counts is updated
 * for the category list to show. goodsList, categoryIndex, keyword and the one in-flight query
 * subscription are shared by every load path, and each reload clears them through resetGoods
 * before asking for page one. Bus events about category or goods changes trigger reloads. onCreate
 * must run before rows bind, because rows read counts from the activity.
 */
package com.youzan.cashier.order.placeorder.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.component.WeighingGoodsDialogFragment;
import com.youzan.cashier.core.http.entity.ProductEntity;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.Cache;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.sync.RemoteManager;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.provider.table.TimeLimitedDiscount;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.adapter.CategoryAdapter;
import com.youzan.cashier.core.widget.item.TimeLimitedDiscountView;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.widget.placeorder.GoodsSelector;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.divider.HorizontalDivider;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SelectGoodsFragment extends BaseListFragment implements GoodsSelector.OnSelectorListener {

    /**
     * Holds every page loaded so far for the current category or keyword, and its size is the
     * offset for the next page.
     */
    private List<SKU> goodsList = new ArrayList<>();

    // category key -> (sku id -> selected count)
    private Map<String, Map<String, Integer>> selectedCounts = new HashMap<>();

    /**
     * When non-empty, loading searches by this text with no category filter, instead of loading
     * the selected category.
     */
    private String keyword;

    @BindView(R.id.typeRecyclerView)
    RecyclerView typeRecyclerView;

    List<Category> categories = new ArrayList<>();
    /**
     * This is the same list object as goodsList, so the adapter and the position checks in canAdd,
     * canMinus and the other selector callbacks all see every page added to goodsList.
     */
    List<SKU> skuList = goodsList;
    CategoryAdapter categoryAdapter;
    TitanAdapter<SKU> goodsAdapter;
    PlaceOrderActivity placeOrderActivity;

    /**
     * Index into categories, where entry 0 is the added "all" entry; setCategoryIndex keeps it in
     * range.
     */
    int categoryIndex = 0;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * The current page query; only one runs at a time, and resetGoods or a new loadMore cancels
     * it.
     */
    private Subscription subscription;

    public static SelectGoodsFragment newInstance() {
        SelectGoodsFragment fragment = new SelectGoodsFragment();
        return fragment;
    }

    /**
     * A category change reloads the whole category list, which also resets the goods. A goods
     * update reloads the current category only when the list is empty or no product sync is still
     * running, so a list that already has rows is not reloaded while a sync is in progress.
     */
    private void subscribeBus() {
        compositeSubscription.add(RxBus.getInstance().observeIntent()
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        String action = intent == null ? null : intent.getAction();
                        if (DBConstants.CATEGORY_LIST_CHANGE.equals(action)) {
                            loadCategories();
                        } else if (DBConstants.GOODS_LIST_UPDATE.equals(action)) {
                            if (goodsList.isEmpty() ||
                                    !RemoteManager.getInstance().isRunning(ProductEntity.class)) {
                                selectCategory(categoryIndex);
                            }
                        }
                    }
                }));
    }

    /**
     * Success and failure both turn off the refresh indicator; on failure the error view appears
     * only if there are no goods to show.
     */
    private void loadCategories() {
        Cache.loadCategories().subscribe(new Action1<List<Category>>() {
            @Override
            public void call(List<Category> categoryList) {
                updateCategories(categoryList);
                setListRefreshing(false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showNetError();
                setListRefreshing(false);
            }
        });
    }

    /**
     * Cancelling before clearing means a page from an earlier category or keyword cannot be
     * appended once its query finishes late.
     */
    private void resetGoods() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        goodsList.clear();
    }

    private void showNetError() {
        // Goods already on screen stay visible on error; the error view replaces only an empty
        // list.
        if (skuList == null || skuList.size() <= 0) {
            showEmpty(noDataIcons[3], R.string.no_data_net_error);
        }
    }

    private void initViews() {
        setListBackgroundResource(R.color.white);
        // Picking a category drops any search keyword, tells the activity about the click, and
        // loads that category from its first page.
        categoryAdapter = new CategoryAdapter(getContext(), categories, false, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                keyword = null;
                ((PlaceOrderActivity) getActivity()).onCategoryClick();
                selectCategory(position);
            }
        });
        // The adapter is handed the same map that setSkuCount and adjustSkuCount change, so counts
        // recorded before this point are passed to it.
        categoryAdapter.setCounts(selectedCounts);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        typeRecyclerView.setAdapter(categoryAdapter);

        showEmpty(noDataIcons[2], R.string.no_data_goods);

        HorizontalDivider.Builder builder = (HorizontalDivider.Builder) new HorizontalDivider.Builder(getContext())
                .colorResId(R.color.line_gray_color)
                .sizeResId(R.dimen.dp_0_5);
        setItemDecoration(builder.build());

        setLayoutManager(new LinearLayoutManager(getContext()));
        goodsAdapter = createGoodsAdapter();
        setAdapter(goodsAdapter);
        // Load-more starts off; each finished page turns it back on only if that page was full.
        setLoadMoreEnabled(false);
    }


    private TitanAdapter<SKU> createGoodsAdapter() {
        TitanAdapter<SKU> adapter = new QuickAdapter<SKU>(R.layout.placeorder_layout_placeorder_goods_item, skuList) {
            @Override
            public void bindView(AutoViewHolder holder, final int position, final SKU sku) {
                Product product = sku.getProduct();
                final TimeLimitedDiscount discount = product.getFirstDiscount();
                boolean invalidDiscount = discount != null && discount.isActiveNow();
                String desc = sku.joinValues(";");
                YzImgView yzImgView = holder.getView(R.id.img_goods);
                yzImgView.loadUrl(product.getPhotoUrl());
                holder.getTextView(R.id.tv_name).setText(product.getName());
                TextView tvPrice = holder.getTextView(R.id.tv_price);
                GoodsSelector goodsSelector = (GoodsSelector) holder.getView(R.id.goods_selector);
                goodsSelector.setEditable(false);
                View iv_explain = holder.getView(R.id.iv_explain);
                TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
                TextView tvDescribe = holder.getTextView(R.id.tv_describe);
                TextView tvInvalidPrice = holder.getTextView(R.id.tv_invalid_price);

                // The activity is the source of truth for the quantity already in the order for
                // this SKU.
                int count = placeOrderActivity.getCountBySkuId(String.valueOf(sku.getProductSkuId()));

                // weighed goods
                if (product.getSortNo().intValue() == 10) {
                    // Weighed goods show a price per unit, using a default unit string when the
                    // product has none, and the count from the activity is passed to the selector
                    // as is.
                    tvPrice.setText(String.format(SelectGoodsFragment.this.getResources().getString(R.string.amount_unit_format),
                            AmountUtil.normalizeYuan("" + sku.getPrice()), TextUtils.isEmpty(product.getMainUnit())
                                    ? getString(R.string.manage_product_default_unit) : product.getMainUnit()));
                    goodsSelector.setWeightMod(true);
                    goodsSelector.setCount(count);
                    tvInvalidPrice.setVisibility(View.GONE);
                } else {
                    String priceFormat = SelectGoodsFragment.this.getResources().getString(R.string.amount_format);
                    if (!invalidDiscount) {
                        tvInvalidPrice.setVisibility(View.GONE);
                        String strPrice = AmountUtil.normalizeYuan(String.valueOf(sku.getPrice()));
                        tvPrice.setText(String.format(priceFormat, strPrice));
                    } else {
                        String strPrice = AmountUtil.normalizeYuan(String.valueOf(discount.computeDiscountForSku(sku)));
                        tvPrice.setText(String.format(priceFormat, strPrice));
                        strPrice = AmountUtil.normalizeYuan("" + sku.getPrice());
                        tvInvalidPrice.setText(String.format(priceFormat, strPrice));
                        tvInvalidPrice.setVisibility(View.VISIBLE);
                        tvInvalidPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }

                    goodsSelector.setWeightMod(false);
                    // Ordinary goods are added 1000 at a time in canAdd, so an order quantity of
                    // 3000 shows as 3 here.
                    goodsSelector.setCount(count / 1000);
                }
                // The row position is what canAdd, canMinus and the other selector callbacks use
                // to find the SKU in skuList.
                goodsSelector.bindListener(SelectGoodsFragment.this, position);
                if (!invalidDiscount) {
                    iv_explain.setVisibility(View.GONE);
                    tvTag.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(desc)) {
                        tvDescribe.setText(desc);
                        tvDescribe.setVisibility(View.VISIBLE);
                    } else {
                        // An empty description is INVISIBLE, which keeps its space, except when a
                        // discount tag is shown; in that case it is GONE.
                        tvDescribe.setVisibility(View.INVISIBLE);
                    }
                } else {
                    iv_explain.setVisibility(View.VISIBLE);
                    // The explain icon opens a dialog with the details of the discount captured
                    // when this row was bound.
                    iv_explain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TimeLimitedDiscountView mTimeLimitedDiscountView = new TimeLimitedDiscountView(SelectGoodsFragment.this.getContext());
                            mTimeLimitedDiscountView.bind(discount);
                            DialogUtil.createDialog(SelectGoodsFragment.this.getActivity(), mTimeLimitedDiscountView, true).show();
                        }
                    });
                    String tagName = discount.getTag();
                    if (TextUtils.isEmpty(tagName)) {
                        tvTag.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(desc)) {
                            tvDescribe.setText(desc);
                            tvDescribe.setVisibility(View.VISIBLE);
                        } else {
                            tvDescribe.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        tvTag.setVisibility(View.VISIBLE);
                        tvTag.setText(tagName);
                        if (!TextUtils.isEmpty(desc)) {
                            tvDescribe.setText(desc);
                            tvDescribe.setVisibility(View.VISIBLE);
                        } else {
                            tvDescribe.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };

        return adapter;
    }

    /**
     * The goods are cleared first and an "all" entry is put in front. The index is clamped again
     * because the new list may be shorter; for example, index 5 with three categories plus "all"
     * becomes 3. During a search, the goods are reloaded here at once; without a search, only the
     * adapter's selection is set.
     */
    private void updateCategories(List<Category> categoryList) {
        resetGoods();
        categories.clear();
        categories.add(Category.createAll());
        categories.addAll(categoryList);
        setCategoryIndex(categoryIndex);
        categoryAdapter.setCategories(categories);

        if (TextUtils.isEmpty(keyword)) {
            categoryAdapter.selectCategory(categoryIndex);
        } else {
            categoryAdapter.clearSelection();
            selectCategory(categoryIndex);
        }
    }

    /**
     * Clamps into the list bounds, for example 7 becomes 3 when there are four entries and -2
     * becomes 0.
     */
    private void setCategoryIndex(int index) {
        if (index > categories.size() - 1) {
            index = categories.size() - 1;
        } else if (index < 0) {
            index = 0;
        }
        categoryIndex = index;
    }

    /**
     * Every category switch starts from offset 0, because resetGoods empties goodsList before
     * loadMore reads its size.
     */
    private void selectCategory(int index) {
        setCategoryIndex(index);
        resetGoods();
        loadMore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.placeorder_fragment_placeorder_select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a PlaceOrderActivity; rows and selector callbacks call it through this
        // field.
        placeOrderActivity = (PlaceOrderActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views come first because updateCategories writes into categoryAdapter. The bus is
        // subscribed last, so its reloads find the adapters in place.
        initViews();
        loadCategories();
        subscribeBus();
    }

    /**
     * Empty ids or a count of zero or less are ignored. A valid count replaces the stored value
     * rather than adding to it, and categoryAdapter must already exist.
     */
    public void setSkuCount(String skuId, String categoryName, int count) {
        if (TextUtils.isEmpty(categoryName) || TextUtils.isEmpty(skuId)
                || count <= 0 || selectedCounts == null) {
            return;
        }
        Map<String, Integer> skuCounts = selectedCounts.get(categoryName);
        if (skuCounts == null) {
            skuCounts = new HashMap<>();
            selectedCounts.put(categoryName, skuCounts);
        }

        skuCounts.put(skuId, count);

        categoryAdapter.setCounts(selectedCounts);
        categoryAdapter.notifyDataSetChanged();
    }

    public void updateSkuCount(String skuId, String categoryName, boolean isAdd) {
        // Before the views exist, there is no adapter, so the change is written straight into
        // selectedCounts; that map is handed to the adapter later in initViews.
        if (categoryAdapter == null) {
            adjustSkuCount(skuId, categoryName, isAdd); //缓存记录
        } else {
            categoryAdapter.updateCount(skuId, categoryName, isAdd);
        }
    }

    public void refreshIfIdle(boolean tabSelected) {
        // Notifying while the RecyclerView is computing a layout makes RecyclerView throw, so the
        // refresh is skipped then; it is also skipped while the list is moving or its tab is not
        // selected.
        if (goodsAdapter != null && tabSelected
                && !recyclerView.isComputingLayout() && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    public void refreshCategories() {
        // Requires initViews to have run, since categoryAdapter is created there.
        categoryAdapter.clearCounts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, rather than unsubscribe, leaves the composite usable, so subscribeBus can add to
        // it again when a new view is created.
        compositeSubscription.clear();
        resetGoods();
    }

    @Override
    public void refresh() {
        // Asks for a sync of categories and products, then reloads the current category from the
        // cache straight away.
        RemoteManager.getInstance().syncClasses(Category.class, ProductEntity.class);
        selectCategory(categoryIndex);
    }

    /**
     * Adding to a missing entry creates it at 1. Subtracting never goes below 0 and leaves missing
     * entries alone; for example 2 becomes 1 and 0 stays 0.
     */
    public void adjustSkuCount(String skuId, String categoryName, boolean isAdd) {
        if (TextUtils.isEmpty(categoryName) || TextUtils.isEmpty(skuId)) {
            return;
        }

        Integer count;
        Map<String, Integer> skuCounts = selectedCounts.get(categoryName);
        if (isAdd) {
            if (skuCounts == null) {
                skuCounts = new HashMap<>();
                selectedCounts.put(categoryName, skuCounts);
            }
            count = skuCounts.get(skuId);
            if (count == null) {
                skuCounts.put(skuId, 1);
            } else {
                skuCounts.put(skuId, ++count);
            }
        } else {
            if (skuCounts != null) {
                count = skuCounts.get(skuId);
                if (count != null && count > 0) {
                    skuCounts.put(skuId, --count);
                }
            }
        }
    }

    @Override
    public boolean canAdd(GoodsSelector goodsSelector, int position) {
        final boolean successful;
        if (skuList != null && position < skuList.size()) {
            SKU sku = skuList.get(position);
            successful = placeOrderActivity.addItem(SaleItems.from(sku, 1000), false);
            if (successful) {
                updateSkuCount(String.valueOf(sku.getProductSkuId()), SaleItems.from(sku, 1000).parentTypeId, true);
            }
        } else {
            successful = false;
        }
        return successful;
    }

    @Override
    public boolean canMinus(GoodsSelector goodsSelector, int position) {
        final boolean successful;
        if (skuList != null && position < skuList.size()) {
            SKU sku = skuList.get(position);
            updateSkuCount(String.valueOf(sku.getProductSkuId()), SaleItems.from(sku, 1000).parentTypeId, false);
            placeOrderActivity.removeOneItem(SaleItems.from(sku, 1000), false);
            successful = true;
        } else {
            successful = false;
        }
        return successful;
    }

    @Override
    public boolean canSetCount(GoodsSelector goodsSelector, int position, int value) {
        final boolean successful;
        if (skuList != null && position < skuList.size() && value >= 0) {
            SKU sku = skuList.get(position);
            int weight = AmountUtil.parseYuanToThousandths(String.valueOf(value));
            successful = placeOrderActivity.updateItem(SaleItems.from(sku, weight), false);
            if (successful) {
                updateSkuCount(String.valueOf(sku.getProductSkuId()), SaleItems.from(sku, weight).parentTypeId, true);
            }
        } else {
            successful = false;
        }
        return successful;
    }

    @Override
    public void onWeightAdd(final GoodsSelector goodsSelector, int position) {
        if (skuList != null && position < skuList.size()) {
            SKU sku = skuList.get(position);
            if (sku != null) {
                final WeighingGoodsDialogFragment fragment = WeighingGoodsDialogFragment.newInstance(SaleItems.from(sku, AmountUtil.parseYuanToThousandths("1")),
                        new WeighingGoodsDialogFragment.IGoodsAddListener() {
                    @Override
                    public void onGoodsAdded(SaleItems addItem) {
                        if (placeOrderActivity.addItem(addItem, false)) {
                            goodsSelector.setCount(goodsSelector.getCount() + 1);
                            updateSkuCount(addItem.productSkuId, addItem.parentTypeId, true);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                fragment.show(getFragmentManager().beginTransaction(), WeighingGoodsDialogFragment.TAG);
            }
        }
    }

    /**
     * The search covers all categories, so the highlight is cleared, but categoryIndex is kept so
     * that stopEditing can restore it.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        categoryAdapter.clearSelection();
        selectCategory(categoryIndex);
    }

    /**
     * Only the highlight is restored; the goods loaded by the search stay until something else
     * reloads the list.
     */
    public void stopEditing() {
        if (!TextUtils.isEmpty(keyword)) {
            keyword = null;
            categoryAdapter.selectCategory(categoryIndex);
        }
    }

    @Override
    public void loadMore() {
        if (categories != null && categories.size() > 0) {
            Observable<List<SKU>> obs;
            if (TextUtils.isEmpty(keyword)) {
                Category category = categories.get(categoryIndex);
                // A category with an empty name is queried without a category filter.
                if (TextUtils.isEmpty(category.getName())) {
                    obs = Cache.querySkus(null, null, goodsList.size(), 100);
                } else {
                    obs = Cache.querySkus(category.getName(), null, goodsList.size(), 100);
                }
            } else {
                obs = Cache.querySkus(null, keyword, goodsList.size(), 100);
            }

            // The older query is cancelled so its page cannot land after this one and be counted
            // twice.
            if (subscription != null) {
                subscription.unsubscribe();
            }

            // pages of 100; a full page means more may follow
            subscription = obs.subscribe(new Action1<List<SKU>>() {
                @Override
                public void call(List<SKU> skuList) {
                    goodsList.addAll(skuList);
                    goodsAdapter.setData(goodsList);
                    // A short page ends paging; for example, a last page of 37 rows turns
                    // load-more off.
                    setLoadMoreEnabled(skuList.size() == 100);
                    setListRefreshing(false);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    setLoadMoreEnabled(false);
                    showNetError();
                    setListRefreshing(false);
                }
            });

        }
    }
}
