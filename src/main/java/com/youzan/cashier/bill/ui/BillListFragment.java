package com.youzan.cashier.bill.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.adapter.BillListAdapter;
import com.youzan.cashier.bill.common.presenter.BillListPresenter;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillListContract;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.http.entity.Bill;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单列表：按日分组的收款与退款账单，下拉刷新，上拉加载更多；无网络时读本地的支付记录
 */
public class BillListFragment extends BaseListFragment implements IBillListContract.IBillListView,
        ItemClickSupport.OnItemClickListener {

    private BillListAdapter adapter;
    private BillListPresenter presenter;
    private List<Bill> bills = new ArrayList<>();

    @Override
    protected IPresenter createPresenter() {
        presenter = new BillListPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new BillListAdapter(bills);
        setLayoutManager(new LinearLayoutManager(getContext()));
        setHasFixedSize(true);
        setStickyHeadersAdapter(adapter);
        setAdapter(adapter);
        setOnItemClickListener(this);
        showEmpty(noDataIcons[0], R.string.no_data_bill_list);

        showLoading(true);
        refresh();
    }

    @Override
    public void refresh() {
        presenter.setLocalMode(!NetworkManager.getInstance().isNetworkAvailable());
        presenter.applyFilter(null);
    }

    @Override
    public void loadMore() {
        presenter.loadNextPage();
    }

    @Override
    public void showBills(List<Bill> list, boolean showFirst) {
        if (showFirst) {
            // clears the bills and the date headers
            adapter.clear();
        }
        if (list != null) {
            bills.addAll(list);
        }
        adapter.setData(bills);
    }

    @Override
    public void showHasMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    @Override
    public void showLoadError() {
        showEmpty(noDataIcons[3], R.string.no_data_net_error);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showLoadingView();
        } else {
            hideLoadingView();
            updateEmptyView();
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        if (position >= bills.size()) {
            return;
        }
        Bill bill = bills.get(position);
        if (bill.mOrderType == 20 && bill.mStatus == 21) {
            return;
        }
        Bundle bundle = new Bundle();
        if (bill.mOrderType == 10) {
            bundle.putString("ARGS_ORDER_NAME", String.format(getString(R.string.bill_list_order_name_format),
                    bill.getName(getContext())));
            bundle.putString("ARGS_ORDER_NUMBER", bill.mOrderNo);
            startActivityWithExtras(BillDetailOrderActivity.class, bundle);
        } else {
            bundle.putString("ARGS_ORDER_NAME", String.format(getString(R.string.bill_list_returnorder_name_format),
                    bill.getName(getContext())));
            bundle.putString("ARGS_RETURNORDER_NUMBER", bill.mOrderNo);
            startActivityWithExtras(BillDetailReturnedActivity.class, bundle);
        }
    }
}
