/*
 * Shows one page of refund orders matching a status filter, grouped under sticky date headers, and
 * opens the matching detail screen on tap. The filter arrives in the fragment arguments built by
 * createArguments, and each refresh or load-more goes through the presenter, which calls back into
 * showRefundOrders, showHasMore and showLoading. The fragment's orders list is shared with the
 * inner adapter, which reads it directly for both item rows and header grouping. A
 * RefundSuccessEvent on the bus triggers a fresh search with the same filter, and that
 * subscription is dropped in onDestroy.
 */
package com.youzan.cashier.bill.refund.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.refund.presenter.RefundListPresenter;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundListContract;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.RefundSearchFilter;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.RefundSuccessEvent;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 退款列表页
 */
public class RefundListFragment extends BaseListFragment implements IRefundListContract.IRefundListView, ItemClickSupport.OnItemClickListener {

    /**
     * Also serves as the sticky-header source; its header cache must be reset whenever orders is
     * replaced.
     */
    private MyQuickAdapter adapter2;
    private IRefundListContract.IRefundListPresenter presenter;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Single backing list for the adapter: showRefundOrders appends to it or clears it, and
     * getHeaderId and bindHeader index into it directly.
     */
    private List<RefundOrder> orders = new ArrayList<>();

    private RefundSearchFilter searchFilter;
    /**
     * The key written here must match the one read in onViewCreated; a status of 10, for example,
     * yields a filter whose status field is 10 and nothing else set.
     */
    public static Bundle createArguments(int status) {
        Bundler bundler = new Bundler();
        RefundSearchFilter filter = new RefundSearchFilter();
        filter.status = status;
        bundler.putParcelable("ARGS_SEARCH_FILTER", filter);
        return bundler.get();
    }

    /**
     * Re-runs the search with the current filter whenever a refund succeeds elsewhere, so the list
     * reflects the new state; the subscription lives in subscriptions so onDestroy can cancel it.
     */
    private void bindListeners() {
        subscriptions.add(
                RxBus.getInstance().observe(RefundSuccessEvent.class).subscribe(new Action1<RefundSuccessEvent>() {
                    @Override
                    public void call(RefundSuccessEvent refundSuccessEvent) {
                        presenter.searchRefunds(searchFilter);
                    }
                })
        );

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int i, long l) {
        RefundOrder orders2 = orders.get(i);
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_ORDER_NUMBER", orders2.orderNo);
        // Checked before the plain status tests, so an order with status 40 and returnStatus 10
        // never reaches the later 40 branches.
        if (orders2.status == 40 && orders2.returnStatus == 10) {
            // 如果是已付款
            bundle.putInt("ARGS_ORDER_TYPE", 40);
            startActivityWithExtras(RefundOrderDetailActivity.class, bundle);

        } else if (orders2.status == 10) {
            // 如果是未付款 订单状态 status:10
            bundle.putInt("ARGS_ORDER_TYPE", 10);
            startActivityWithExtras(RefundOrderDetailActivity.class, bundle);

        } else if (orders2.status == 90) {
            // 如果是已作废 订单状态 status:90
            bundle.putInt("ARGS_ORDER_TYPE", 90);
            startActivityWithExtras(RefundOrderDetailActivity.class, bundle);

        } else if (orders2.status == 40 && orders2.returnStatus == 51) {
            // 退款中
            bundle.putInt("ARGS_ORDER_TYPE", 51);
            startActivityWithExtras(RefundRefundDetailActivity.class, bundle);

        } else if (orders2.status == 40 && orders2.returnStatus == 52) {
            // 退款成功
            bundle.putInt("ARGS_ORDER_TYPE", 52);
            startActivityWithExtras(RefundRefundDetailActivity.class, bundle);

        } else if (orders2.status == 40 && orders2.returnStatus == 40) {
            // 退款未成功
            bundle.putInt("ARGS_ORDER_TYPE", 65);
            startActivityWithExtras(RefundRefundDetailActivity.class, bundle);
        }
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new RefundListPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            searchFilter = args.getParcelable("ARGS_SEARCH_FILTER");
        }
        initList();
        showLoadingView();
        refresh();
        bindListeners();
    }

    private void initList() {
        adapter2 = new MyQuickAdapter(R.layout.refund_layout_refund_list_item, orders);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        setHasFixedSize(true);
        // The same adapter instance supplies both the rows and the headers, so both read from the
        // one orders list.
        setStickyHeadersAdapter((StickyRecyclerHeadersAdapter) adapter2);
        setAdapter(adapter2);
        setOnItemClickListener(this);
        // Sets the empty-state icon and text used when the list has no rows; showNetworkError
        // later replaces it with the network-error variant.
        showEmpty(noDataIcons[0], R.string.no_data_order_list);
    }


    @Override
    public void showRefundOrders(List<RefundOrder> refundOrders, boolean isInit) {
        if (refundOrders != null) {
            if (isInit) {
                recyclerView.getLayoutManager().scrollToPosition(0);
                orders.clear();
                adapter2.headerId = -1;
                adapter2.headerIds.clear();
            }
            orders.addAll(refundOrders);
            adapter2.setData(orders);
            adapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void showHasMore(boolean hasMore) {
        adapter2.setHasMore(hasMore);
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            showLoadingView();
        } else {
            hideLoadingView();
            updateEmptyView();
        }
    }

    @Override
    public void refresh() {
        presenter.searchRefunds(searchFilter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void showNetworkError() {
        showEmpty(noDataIcons[3], R.string.no_data_net_error);
    }

    @Override
    public void loadMore() {
        presenter.loadNextPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes from the bus so a later RefundSuccessEvent no longer calls into this
        // fragment's presenter.
        subscriptions.clear();
    }

    public class MyQuickAdapter extends QuickAdapter<RefundOrder> implements StickyRecyclerHeadersAdapter {

        /**
         * Caches a header id per position; each id is the position of the first order in that date
         * group.
         */
        private Map<Integer, Long> headerIds = new HashMap<>();
        /**
         * Position where the most recently seen date group starts; -1 after a reset.
         */
        private long headerId = 0L;

        public MyQuickAdapter(int layoutResId, List<RefundOrder> data) {
            super(layoutResId, data);
        }

        @Override
        public long getHeaderId(int position) {
            if (position > orders.size() - 1 || orders.size() == 0) {
                return -1L;
            }
            String previousGroupDate;
            RefundOrder order = orders.get(position);
            if (position - 1 >= 0) {
                previousGroupDate = DateUtil.formatDate(orders.get(position - 1).mGroupTime);
            } else {
                previousGroupDate = "";
            }
            String groupDate = DateUtil.formatDate(order.mGroupTime);
            if (!groupDate.equals(previousGroupDate)) {
                headerId = position;
                headerIds.put(position, headerId);
            } else if (headerIds.get(position) == null) {
                headerIds.put(position, headerId);
            }
            return headerIds.get(position) == null ? -1 : headerIds.get(position);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHeader((HeaderHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return createHeaderHolder(parent);
        }

        public HeaderHolder createHeaderHolder(ViewGroup parent) {
            View dateHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.refund_layout_refund_header_item, parent, false);
            return new HeaderHolder(dateHeaderView);
        }

        public void bindHeader(HeaderHolder holder, int position) {
        	// Guards against header positions outside the orders list, mirroring getHeaderId.
        	if (position > orders.size() - 1 || orders.size() == 0) {
                return;
            }
            RefundOrder order = orders.get(position);
            String date = DateUtil.formatDate(order.mGroupTime);
            holder.dateView.setText(date);
        }


        @Override
        public void bindView(AutoViewHolder holder, int position, RefundOrder refundOrders2) {
            holder.getTextView(R.id.refund_list_item_time).setText(DateUtil.format(refundOrders2.createTime, "HH:mm:ss"));
            holder.getTextView(R.id.refund_list_item_price).setText(AmountUtil.normalizeYuan("" + refundOrders2.roundedTo));
            holder.getTextView(R.id.refund_list_item_pay_way).setText(refundOrders2.bankAccountName);
            holder.getTextView(R.id.refund_list_item_no).setText(refundOrders2.orderNo);

            final String mOrderCashierFormat = getResources().getString(R.string.refund_order_cashier_format);
            TextView mDailyOrderListItemCashier = holder.getTextView(R.id.bill_list_item_cashier);
            // The cashier line is removed from layout entirely when no cashier name is present,
            // rather than shown blank.
            if (!TextUtils.isEmpty(refundOrders2.cashierName)) {
                mDailyOrderListItemCashier.setVisibility(View.VISIBLE);
                mDailyOrderListItemCashier.setText(String.format(mOrderCashierFormat, refundOrders2.cashierName));
            } else {
                mDailyOrderListItemCashier.setVisibility(View.GONE);
            }

            TextView mRefundOrderListStatus = holder.getTextView(R.id.refund_list_order_status);
            // Uses the same status and returnStatus pairs as onItemClick; a pair that matches no
            // branch leaves the badge as the recycled view last had it.
            if (refundOrders2.status == 10) {
                // 如果是未付款 订单状态 status:10
                mRefundOrderListStatus.setText("未收款");
                mRefundOrderListStatus.setTextColor(getResources().getColor(R.color.red));
                mRefundOrderListStatus.setBackgroundResource(R.drawable.refund_order_un_pay_bg);

            } else if (refundOrders2.status == 40 && refundOrders2.returnStatus == 10) {
                // 如果是已付款 订单状态 status:40 退款状态 returnStatus:10
                mRefundOrderListStatus.setText("已收款");
                mRefundOrderListStatus.setTextColor(getResources().getColor(R.color.green));
                mRefundOrderListStatus.setBackgroundResource(R.drawable.refund_order_have_paid_bg);

            } else if (refundOrders2.status == 90) {
                // 如果是已作废 订单状态 status:90
                mRefundOrderListStatus.setText("已作废");
                mRefundOrderListStatus.setTextColor(getResources().getColor(R.color.text_sub));
                mRefundOrderListStatus.setBackgroundResource(R.drawable.refund_order_obsolete_bg);

            } else if (refundOrders2.status == 40 && refundOrders2.returnStatus == 51) {
                // 退款处理中
                mRefundOrderListStatus.setText("退款中");
                mRefundOrderListStatus.setTextColor(getResources().getColor(R.color.btn_positive_pressed));
                mRefundOrderListStatus.setBackgroundResource(R.drawable.refund_order_return_bg);

            } else if (refundOrders2.status == 40 && refundOrders2.returnStatus == 52) {
                // 退款成功
                mRefundOrderListStatus.setText("退款成功");
                mRefundOrderListStatus.setTextColor(getResources().getColor(R.color.green));
                mRefundOrderListStatus.setBackgroundResource(R.drawable.refund_order_have_paid_bg);

            } else if (refundOrders2.status == 40 && refundOrders2.returnStatus == 40) {
                // 退款未成功
                mRefundOrderListStatus.setText("退款申请失败");
                mRefundOrderListStatus.setTextColor(getResources().getColor(R.color.btn_positive_pressed));
                mRefundOrderListStatus.setBackgroundResource(R.drawable.refund_order_return_bg);
            }
        }

        class HeaderHolder extends RecyclerView.ViewHolder {
            private TextView dateView;

            public HeaderHolder(View itemView) {
                super(itemView);
                dateView = (TextView) itemView.findViewById(R.id.refund_list_item_header_date);
            }
        }
    }
}
