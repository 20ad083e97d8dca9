/*
 * Shows a shop's product categories in a side list and the cached products of the selected
 * category in a paged main list, and lets the user add or delete categories and batch-delete
 * products. Picking a category resets the product list and loads it from the local cache 100 rows
 * at a time, and bus intents for category or goods changes reload either list. The two presenters,
 * wrapped in one proxy, report back through the view callbacks, which request a sync or delete
 * cache rows and then post a goods list update. A select-mode flag, flipped by the negative
 * button, decides whether a row tap opens the product's details or checks it for deletion, and the
 * checked product ids are held by the category adapter.
 */
package com.youzan.cashier.goods.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.R;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.http.entity.ProductEntity;
import com.youzan.cashier.core.http.entity.converter.Product2GoodsDetail;
import com.youzan.cashier.core.presenter.goods.ManageCategoryPresenter;
import com.youzan.cashier.core.presenter.goods.ManageGoodsPresenter;
import com.youzan.cashier.core.presenter.goods.interfaces.IManageCategoryContract;
import com.youzan.cashier.core.presenter.goods.interfaces.IManageProductContract;
import com.youzan.cashier.core.provider.Cache;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.sync.RemoteManager;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.UnitUtil;
import com.youzan.cashier.core.widget.adapter.CategoryAdapter;
import com.youzan.cashier.goods.presenter.ManageGoodsPresenterProxy;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ManageGoodsFragment extends BaseListFragment implements IManageCategoryContract.IManageCategoryView,
        IManageProductContract.IManageProductView, ItemClickSupport.OnItemClickListener {

    /**
     * Returns a new fragment with no arguments set; its listeners are attached later, in
     * onViewCreated.
     */
    public static ManageGoodsFragment bindListeners() {
        ManageGoodsFragment fragment = new ManageGoodsFragment();
        return fragment;
    }

    @BindView(R.id.btn_manage_product_negative)
    TextView mNegativeBtn;
    @BindView(R.id.btn_manage_product_positive)
    TextView mPositiveBtn;
    @BindView(R.id.typeRecyclerView)
    RecyclerView mTypeRecyclerView;

    CategoryAdapter categoryAdapter;
    /**
     * True while rows show check boxes for batch deletion; row taps then toggle boxes instead of
     * opening details, and the bottom buttons read cancel and delete.
     */
    private boolean selectMode;
    private ManageGoodsPresenter presenter;
    private ManageCategoryPresenter categoryPresenter;

    /**
     * Every product row loaded so far for the current category; its size is the offset of the next
     * cache page, so it must be cleared whenever the category changes.
     */
    private List<Product> products = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    TitanAdapter<Product> productAdapter;
    /**
     * Only the initial list handed to the product adapter; once the first page arrives, the
     * adapter is given products instead.
     */
    List<Product> displayProducts = new ArrayList<>();
    /**
     * Position of the selected category, kept within the category list by setCategoryIndex.
     */
    int categoryIndex = 0;
    /**
     * The single pending page query; it is unsubscribed before a new one starts, so a late page
     * from an old category cannot be appended.
     */
    private Subscription productSubscription;
    /**
     * Holds the bus and category-cache subscriptions; it is cleared in onDestroyView.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void registerRxBus() {
        // Listens for app-wide intents: a category change reloads the categories from cache, and a
        // goods update reloads the current category from its first page.
        subscriptions.add(RxBus.getInstance().observeIntent().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                String action = intent == null ? null : intent.getAction();
                if (DBConstants.CATEGORY_LIST_CHANGE.equals(action)) {
                    loadCategories();
                } else if (DBConstants.GOODS_LIST_UPDATE.equals(action)) {
                    // A goods update is ignored while a product sync is running and rows are
                    // already shown; when the list is empty it reloads either way.
                    if(products.isEmpty() || !RemoteManager.getInstance().isRunning(ProductEntity.class)){
                        selectCategory(categoryIndex);
                    }
                }
            }
        }));

    }

    private TitanAdapter<Product> createProductAdapter() {
        // Rows show image, name, and price with unit, plus a check box in select mode.
        return new QuickAdapter<Product>(com.youzan.cashier.goods.R.layout.goods_layout_manage_goods_list_item, displayProducts) {

            @Override
            public void bindView(AutoViewHolder holder, int position, final Product product) {
                YzImgView goodsImage = holder.getView(com.youzan.cashier.goods.R.id.img_goods);
                goodsImage.loadUrl(product.getPhotoUrl());
                holder.getTextView(com.youzan.cashier.goods.R.id.tv_name).setText(product.getName());
                String format = ManageGoodsFragment.this.getResources().getString(com.youzan.cashier.goods.R.string.amount_unit_format);
                // An empty main unit falls back to the default unit string; otherwise UnitUtil
                // formats the unit.
                String unit = TextUtils.isEmpty(product.getMainUnit())
                        ? getString(com.youzan.cashier.goods.R.string.manage_product_default_unit) : UnitUtil.formatUnit(product.getMainUnit());
                // The price shown is that of the first SKU, normalized as yuan and put into the
                // amount-and-unit format string.
                holder.getTextView(com.youzan.cashier.goods.R.id.tv_price).setText(String.format(format, AmountUtil.normalizeYuan(product.getSkus2().get(0).getPrice().toString()),
                        unit));

                CheckBox checkBox = (CheckBox) holder.getView(com.youzan.cashier.goods.R.id.cb_manage_product);
                // Rows are recycled, so the old listener is removed before setChecked; otherwise
                // restoring the checked state would fire the previous product's listener and
                // change the selection counts.
                checkBox.setOnCheckedChangeListener(null);
                if (selectMode) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(isProductSelected(product));
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Selection lives in the category adapter, keyed by the product id as
                            // a string and counted per category; the fragment keeps no selection
                            // of its own.
                            categoryAdapter.updateCount(String.valueOf(product.getProductId()), product.getCategoryId(), isChecked);
                        }
                    });
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            }
        };
    }

    private void loadCategories() {
        subscriptions.add(Cache.loadCategories().subscribe(new Action1<List<Category>>() {
            @Override
            public void call(List<Category> list) {
                showCachedCategories(list);
            }
        }));
    }

    /**
     * Cancels any page query in flight and empties the loaded rows, so the next loadMore starts at
     * offset 0; the adapter is not notified until new data is set.
     */
    private void clearProducts() {
        if (productSubscription != null) {
            productSubscription.unsubscribe();
            productSubscription = null;
        }
        products.clear();
    }

    /**
     * Switches to a category and reloads it from the first page: it clamps the index, drops the
     * old rows and query, then loads.
     */
    private void selectCategory(int position) {
        setCategoryIndex(position);
        clearProducts();
        loadMore();
    }

    /**
     * Clamps the index into the category list: with 5 categories, 7 becomes 4 and -2 becomes 0.
     * With an empty list the upper bound is -1, so any index becomes -1; loadMore and
     * clickPositive check for this before indexing.
     */
    private void setCategoryIndex(int newIndex) {
        if (newIndex > categories.size() - 1) {
            newIndex = categories.size() - 1;
        } else if (newIndex < 0) {
            newIndex = 0;
        }
        this.categoryIndex = newIndex;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
        if (selectMode) {
            // the checkbox is the third child of the item layout
            CheckBox checkBox = (CheckBox) (((LinearLayout) view).getChildAt(2));
            // Toggling the box fires its listener, which updates the counts in the category
            // adapter.
            checkBox.setChecked(!checkBox.isChecked());
        } else {
            // Outside select mode, the tapped product is converted to a GoodsDetail and passed to
            // the detail screen as the parcelable extra editGoods.
            GoodsDetail detail = new Product2GoodsDetail().convert(products.get(position));

            Bundle bundle = new Bundle();
            bundle.putParcelable("editGoods", detail);
            startActivityWithExtras(GoodsDetailActivity.class, bundle);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        mTypeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The category adapter must exist before loadCategories below, because
        // showCachedCategories hands it the loaded list; a tap on a category reloads that
        // category's products.
        categoryAdapter = new CategoryAdapter(getContext(), categories, true, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                selectCategory(i);
            }
        });
        mTypeRecyclerView.setAdapter(categoryAdapter);
        // Long-press listeners are set as each category row attaches, so recycled rows get one
        // too.
        mTypeRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                child.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The position is looked up at press time and read from the current
                        // categories list, which showCachedCategories may have replaced.
                        clickDeleteCategory(categories.get(mTypeRecyclerView.getChildAdapterPosition(v)));
                        return true;
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
        productAdapter = createProductAdapter();
        setAdapter(productAdapter);
        showEmpty(noDataIcons[2], com.youzan.cashier.goods.R.string.no_data_goods);
        enableDivider();
        setDividerColor(com.youzan.cashier.goods.R.color.base_bg);
        setDividerHeight(1);
        setListBackgroundResource(com.youzan.cashier.goods.R.color.white);
        setLayoutManager(new LinearLayoutManager(getContext()));

        setOnItemClickListener(this);
        view.findViewById(com.youzan.cashier.goods.R.id.btn_manage_category_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAddCategory();
            }
        });
        // Categories load only after both adapters are set, and the bus listener is registered
        // last.
        loadCategories();
        registerRxBus();
    }

    @Override
    public void showGoodsCreated(GoodsDetail goodsDetail) {
    }

    @Override
    public void showCategory(ManageCategory manageCategory) {
        // the new category comes into the local table with the next category sync
        RemoteManager.getInstance().syncClasses(Category.class);
    }

    @Override
    public void showCategoryError(String categoryId) {
        // the deleted category leaves the local table with the next category sync
        RemoteManager.getInstance().syncClasses(Category.class);
    }

    @Override
    public void showGoodsPage(String s, int i, ManageCategory manageCategory) {
    }

    @Override
    public void showCategories(List<ManageCategory> manageCategories) {
    }

    @Override
    public void showGoodsDeleted(String[] ids) {
        // Local rows for the deleted ids are removed first, and the callback then runs on the main
        // thread because it touches views.
        Cache.deleteProductsAndSkus(ids).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // the deleted rows leave the list before it is bound again; the list update reloads it
                clearProducts();
                // Setting the flag to true makes clickNegative take its leave branch: select mode
                // ends, the counts clear and the buttons go back to edit and add.
                selectMode = true;
                clickNegative();
                RxBus.getInstance().post(new Intent(DBConstants.GOODS_LIST_UPDATE));
            }
        });
    }

    /**
     * Checks whether the product's id, as a string, is among the keys the category adapter has
     * collected; a null or empty key list means nothing is selected.
     */
    public boolean isProductSelected(Product product) {
        List<String> keys = categoryAdapter.getSelectedKeys();
        if (keys != null && !keys.isEmpty()) {
            return keys.contains(String.valueOf(product.getProductId()));
        }
        return false;
    }

    public void setLoadingVisible(boolean show) {

    }

    @Override
    public void setLoadMoreEnabled(boolean hasMore) {
        super.setLoadMoreEnabled(hasMore);
    }

    public void showNetworkError() {
        // Reached from the loadMore error path; it shows the empty view with the network-error
        // icon and text.
        showEmpty(noDataIcons[3], com.youzan.cashier.goods.R.string.no_data_net_error);
    }

    @Override
    public void refresh() {
        // Asks for a remote sync of categories and products, then reloads the current category
        // from the cache straight away, starting at offset 0.
        RemoteManager.getInstance().syncClasses(Category.class, ProductEntity.class);
        selectCategory(categoryIndex);

    }

    @Override
    public void showGoodsUpdated(GoodsDetail goodsDetail) {
    }

    @Override
    public void showUploadError(String gid) {
        // Removes the product whose upload failed from the local cache, then leaves select mode
        // and posts a goods list update, which reloads the list through the bus listener.
        Cache.deleteProductsAndSkus(new String[]{gid}).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                selectMode = true;
                clickNegative();
                RxBus.getInstance().post(new Intent(DBConstants.GOODS_LIST_UPDATE));
            }
        });
    }

    /**
     * Takes the cached list as the new categories and re-clamps the index in case the list shrank;
     * for example, index 3 with a new list of 2 categories becomes 1. It then drops the old rows
     * and passes both the list and the index on to the adapter.
     */
    public void showCachedCategories(List<Category> categories) {
        this.categories = categories;
        setCategoryIndex(categoryIndex);
        clearProducts();
        categoryAdapter.setCategories(this.categories);
        categoryAdapter.selectCategory(categoryIndex);
    }

    @Override
    public void showLoading(boolean show) {
        // The presenter's loading state is shown only by enabling or disabling load-more.
        setLoadMoreEnabled(show);
    }

    @Override
    public void showGoodsLoaded(GoodsDetail goodsDetail) {
    }

    @Override
    public void showImageUrl(String s) {
    }

    /**
     * Toggles select mode. Both branches clear the adapter's selection counts and rebind the rows
     * so the check boxes appear or vanish, then relabel the buttons: edit and add outside select
     * mode, cancel and delete inside it.
     */
    @OnClick(R.id.btn_manage_product_negative)
    void clickNegative() {
        if (selectMode) {
            selectMode = false;
            categoryAdapter.clearCounts();
            productAdapter.notifyDataSetChanged();
            mNegativeBtn.setText(com.youzan.cashier.goods.R.string.manage_product_bottom_edit_btn);
            mPositiveBtn.setText(com.youzan.cashier.goods.R.string.manage_product_bottom_add_btn);
        } else {
            selectMode = true;
            categoryAdapter.clearCounts();
            productAdapter.notifyDataSetChanged();
            mNegativeBtn.setText(com.youzan.cashier.goods.R.string.cancel);
            mPositiveBtn.setText(com.youzan.cashier.goods.R.string.delete);
        }
    }

    /**
     * In select mode, asks for confirmation and then deletes the selected product ids through the
     * presenter; with nothing selected it only shows a toast. Otherwise it opens the add screen
     * with the current category's name, but only when the index points at a non-null category.
     */
    @OnClick(R.id.btn_manage_product_positive)
    void clickPositive() {
        if (selectMode) {
            final List<String> selectedKeys = categoryAdapter.getSelectedKeys();
            if (selectedKeys != null && !selectedKeys.isEmpty()) {
                DialogUtil.showDialog(getContext(), getString(com.youzan.cashier.goods.R.string.tip), getString(com.youzan.cashier.goods.R.string.manage_product_add_delete_batch_msg),
                        getString(com.youzan.cashier.goods.R.string.confirm), getString(com.youzan.cashier.goods.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.deleteGoods(selectedKeys.toArray(new String[0]));
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, true);
            } else {
                ToastUtil.show(com.youzan.cashier.goods.R.string.manage_product_select_empty);
            }
        } else {
            if (categories != null && categoryIndex >= 0 && categoryIndex < categories.size() && categories.get(categoryIndex) != null) {
                Bundle bundle = new Bundle();
                bundle.putString("category", categories.get(categoryIndex).getName());
                startActivityWithExtras(AddGoodsActivity.class, bundle);
            }
        }
    }

    @Override
    public void loadMore() {
        if (categories != null && categories.size() > 0) {
            setCategoryIndex(categoryIndex);
            if (productSubscription != null) {
                productSubscription.unsubscribe();
            }
            // loads the next page of 100 products after the ones already shown
            productSubscription = Cache.queryProducts(categories.get(categoryIndex).getName(), products.size(), 100, true)
                    .subscribe(new Action1<List<Product>>() {

                        @Override
                        public void call(List<Product> products2) {
                            // A full page of 100 means more may follow: after two full pages the
                            // next query starts at offset 200, while a page of 37 turns load-more
                            // off.
                            setLoadMoreEnabled(products2.size() == 100);

                            products.addAll(products2);
                            // The adapter is handed the whole accumulated list, not just the new
                            // page.
                            productAdapter.setData(products);
                            updateEmptyView();

                            setListRefreshing(false);
                        }

                    }, new Action1<Throwable>() {

                        @Override
                        public void call(Throwable throwable) {
                            // A failed query stops paging and shows the network-error empty view.
                            setLoadMoreEnabled(false);
                            showNetworkError();
                            setListRefreshing(false);
                        }
                    });
        }
    }

    @Override
    public int getLayoutId() {
        return com.youzan.cashier.goods.R.layout.goods_fragment_manage_goods;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new ManageGoodsPresenter();
        categoryPresenter = new ManageCategoryPresenter();
        IPresenter proxy = new ManageGoodsPresenterProxy(categoryPresenter, presenter);
        proxy.attachView(this);
        return proxy;
    }

    /**
     * asks the name of a new top category
     */
    void clickAddCategory() {
        final EditText nameEdit = new EditText(getContext());
        nameEdit.setHint(com.youzan.cashier.goods.R.string.manage_category_name_hint);
        new AlertDialog.Builder(getContext())
                .setTitle(com.youzan.cashier.goods.R.string.manage_category_add)
                .setView(nameEdit)
                .setPositiveButton(com.youzan.cashier.goods.R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed before it goes to the category presenter, with a
                        // null second argument.
                        categoryPresenter.addCategory(nameEdit.getText().toString().trim(), null);
                    }
                })
                .setNegativeButton(com.youzan.cashier.goods.R.string.cancel, null)
                .show();
    }

    /**
     * a long press on a category asks to delete it
     */
    void clickDeleteCategory(final Category category) {
        DialogUtil.showDialog(getContext(), getString(com.youzan.cashier.goods.R.string.tip),
                getString(com.youzan.cashier.goods.R.string.manage_category_delete_msg, category.getRemark()),
                getString(com.youzan.cashier.goods.R.string.confirm), getString(com.youzan.cashier.goods.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm, the category's name goes to the category presenter; its
                        // remark only appears in the dialog message.
                        categoryPresenter.loadCategories(category.getName());
                    }
                }, null, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear rather than unsubscribe keeps the composite usable, so a recreated view can add
        // its bus and category subscriptions again; the page query is cancelled separately.
        subscriptions.clear();
        clearProducts();
    }
}
