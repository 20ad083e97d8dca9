/*
 * Shows refund-search results as a list grouped under sticky date headers, and opens a detail
 * screen when an order is tapped. onViewCreated reads the search filter from the arguments, builds
 * the adapter over the shared orders list and asks the presenter to search. The presenter answers
 * through showRefundOrders, showHasMore, showLoading and showNetworkError. The orders list is
 * shared between the fragment and its inner adapter, and the adapter's header-grouping state must
 * be reset whenever that list is replaced. A RefundSuccessEvent on the bus reruns the same search
 * until onDestroy drops the subscription.
 */
package com.youzan.cashier.bill.refund.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class RefundSearchResultFragment extends BaseListFragment implements
        IRefundListContract.IRefundListView, ItemClickSupport.OnItemClickListener {
    /**
     * Read from the "ARGS_SEARCH_FILTER" argument. It stays null when no arguments were set and is
     * passed unchanged to every search.
     */
    private RefundSearchFilter searchFilter;
    private IRefundListContract.IRefundListPresenter presenter;
    /**
     * Backing list shared with the adapter. showRefundOrders appends to it or replaces it, and
     * onItemClick, getHeaderId and bindHeader index into it by adapter position.
     */
    private List<RefundOrder> orders = new ArrayList<>();
    private MyQuickAdapter adapter;
    /**
     * Holds the bus subscription so that onDestroy can drop it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void bindListeners() {
        // Each refund-success event reruns the search with the current filter, and the new results
        // come back through showRefundOrders.
        subscriptions.add(RxBus.getInstance()
                .observe(RefundSuccessEvent.class)
                .subscribe(new Action1<RefundSuccessEvent>() {
                    @Override
                    public void call(RefundSuccessEvent refundSuccessEvent) {
                        presenter.searchRefunds(searchFilter);
                    }
                }));
    }

    private void setupList() {
        // The adapter gets the same orders list object that the fragment mutates later.
        adapter = new MyQuickAdapter(R.layout.refund_layout_refund_list_item,orders);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        setLayoutManager(lm);
        setHasFixedSize(true);
        // The cast holds because MyQuickAdapter implements StickyRecyclerHeadersAdapter, so one
        // object serves both the rows and the date headers.
        setStickyHeadersAdapter((StickyRecyclerHeadersAdapter) adapter);
        setAdapter(adapter);
        setOnItemClickListener(this);
        // The empty state is configured before any data arrives.
        showEmpty(noDataIcons[0], R.string.no_data_order_list);
    }

    /**
     * Callers put the search filter under "ARGS_SEARCH_FILTER" in the bundle.
     */
    public static RefundSearchResultFragment newInstance(Bundle bundle) {
        RefundSearchResultFragment fragment = new RefundSearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // The position indexes orders directly, so orders must match what the adapter is showing.
        RefundOrder order = orders.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_ORDER_NUMBER", order.orderNo);
        // The target screen is chosen by the status and returnStatus pair. Pairs 40/10, status 10
        // and status 90 open the order detail with status as the type. Pairs 40/51 and 40/52 open
        // the refund detail with returnStatus. Orders matching no branch do nothing on tap.
        if(order.status == 40 && order.returnStatus == 10){//未退款
            bundle.putInt("ARGS_ORDER_TYPE",order.status);//已支付
            startActivityWithExtras(RefundOrderDetailActivity.class,bundle);
        }else if(order.status == 10 ){
            bundle.putInt("ARGS_ORDER_TYPE",order.status);
            startActivityWithExtras(RefundOrderDetailActivity.class,bundle);
        }else if(order.status == 90){//已作废
            bundle.putInt("ARGS_ORDER_TYPE",order.status);
            startActivityWithExtras(RefundOrderDetailActivity.class,bundle);
        }else if(order.status == 40 && order.returnStatus == 51){//退款中
            bundle.putInt("ARGS_ORDER_TYPE",order.returnStatus);
            startActivityWithExtras(RefundRefundDetailActivity.class,bundle);
        }else if(order.status == 40 && order.returnStatus == 52){//退款成功
            bundle.putInt("ARGS_ORDER_TYPE",order.returnStatus);
            startActivityWithExtras(RefundRefundDetailActivity.class,bundle);
        }else if(order.status == 40 && order.returnStatus == 40){//退款申请失败
            //退款失败和退款中都跳到退款中
            bundle.putInt("ARGS_ORDER_TYPE",65);
            // The 40/40 pair opens the refund detail with the fixed type 65 instead of a field
            // value.
            startActivityWithExtras(RefundRefundDetailActivity.class,bundle);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The filter must be read before the first search, or that search runs with null.
            searchFilter = bundle.getParcelable("ARGS_SEARCH_FILTER");
        }
        setupList();
        // The loading state is set before the search starts, and the bus listener is bound only
        // after the first request.
        setLoading(true);
        presenter.searchRefunds(searchFilter);
        bindListeners();
    }

    @Override
    public void showRefundOrders(List<RefundOrder> modelList, boolean isClearData) {
        // A null list leaves both the data and the view unchanged.
        if (modelList != null) {
            if (isClearData) {
                // Replacing the data scrolls to the top and resets the grouping state. Without the
                // reset, cached header ids from the old list would be reused for the new orders at
                // the same positions.
                this.recyclerView.getLayoutManager().scrollToPosition(0);
                orders.clear();
                adapter.currentHeaderId = -1;
                adapter.headerIds.clear();
            }
            orders.addAll(modelList);
            // The same list object is passed back in, followed by a full redraw.
            adapter.setData(orders);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showHasMore(boolean refreshing) {
        adapter.setHasMore(refreshing);
    }

    @Override
    public void showLoading(boolean isLoading) {
        if(isLoading){
            showLoadingView();
        }else{
            // When loading ends, the loading view is hidden and updateEmptyView decides whether
            // the empty state shows.
            hideLoadingView();
            updateEmptyView();
        }
    }

    @Override
    public void refresh() {
        presenter.searchRefunds(searchFilter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            refresh();
        }
    }

    @Override
    public void showNetworkError() {
        // A network error shows the empty view with the error icon and message.
        showEmpty(noDataIcons[3], R.string.no_data_net_error);
    }

    @Override
    public void loadMore() {
        presenter.loadNextPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes the bus listener, so later refund events no longer trigger
        // searches.
        subscriptions.clear();
    }

    @Override
    protected IPresenter createPresenter() {
        // The presenter field is assigned only here. onViewCreated, refresh, loadMore and the bus
        // listener all use it, so this must run before any of them.
        presenter = new RefundListPresenter();
        presenter.attachView(this);
        return presenter;
    }

    public class MyQuickAdapter extends QuickAdapter<RefundOrder> implements StickyRecyclerHeadersAdapter {
        /**
         * Position of the first order in the date group most recently started. It carries over
         * between getHeaderId calls.
         */
        private long currentHeaderId = 0;
        /**
         * Cache from position to header id. Once a position is stored it keeps its id, so repeated
         * calls for it return the same group.
         */
        private Map<Integer,Long> headerIds = new HashMap<>();
        /**
         * @param layoutResId The layout resource id of each item.
         */
        public MyQuickAdapter(int layoutResId, List<RefundOrder> data) {
            super(layoutResId, data);
        }

        @Override
        public long getHeaderId(int position) {
            // Items in the same group share one header id, equal to the position of the group's
            // first order. The result for a new position depends on currentHeaderId left by the
            // previous call, so positions are expected roughly in order. Out-of-range positions
            // return -1.
            if (position<=orders.size()-1 && orders.size() != 0) {
                long headerId;
                RefundOrder order = orders.get(position);
                long currentOrderDate = order.mGroupTime;
                String lastOrderDate = "";
                if(position-1 >= 0){
                    lastOrderDate = DateUtil.formatDate(orders.get(position-1).mGroupTime);
                }
                // A new group starts when the formatted date differs from the previous order's
                // date. Example: suppose position 0 starts a group, so id 0 is stored for it.
                // Position 1 has the same date, so it stores currentHeaderId, giving 0. Position 2
                // has a new date, so currentHeaderId becomes 2 and it stores 2.
                if (!DateUtil.formatDate(currentOrderDate).equals(lastOrderDate)){
                    currentHeaderId = position;
                    headerIds.put(position,currentHeaderId);
                }else{
                    // A position already cached keeps its stored id even if currentHeaderId has
                    // moved on.
                    if(headerIds.get(position) == null){
                        headerIds.put(position,currentHeaderId);
                    }
                }
                if(headerIds.get(position) == null){
                    headerId = -1;
                }else{
                    headerId = headerIds.get(position);
                }
                return headerId;
            }
            return -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return createHeaderHolder(parent);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            bindHeader((HeaderHolder) viewholder, position);
        }

        public void bindHeader(HeaderHolder holder, int position) {
            // Out-of-range positions leave the header text unchanged. Otherwise the header shows
            // the formatted mGroupTime, the same value used for grouping.
            if(position<=orders.size()-1 && orders.size() != 0){
                RefundOrder order = orders.get(position);
                String date = DateUtil.formatDate(order.mGroupTime);
                holder.dateText.setText(date);
            }
        }

        @Override
        public void bindView(AutoViewHolder helper, final int position, RefundOrder order) {
            // Only the time of day is shown, since the date appears in the group header.
            helper.getTextView(R.id.refund_list_item_time).setText(DateUtil.format(order.createTime, "HH:mm:ss"));
            // roundedTo is turned into a string by concatenation before being normalized as a yuan
            // amount.
            helper.getTextView(R.id.refund_list_item_price).setText(AmountUtil.normalizeYuan("" + order.roundedTo));
            helper.getTextView(R.id.refund_list_item_pay_way ).setText(order.bankAccountName);
            helper.getTextView(R.id.refund_list_item_no).setText(order.orderNo);
            // The cashier name is substituted into a localized format string.
            String format = getResources().getString(R.string.refund_order_cashier_format);
            helper.getTextView(R.id.bill_list_item_cashier).setText(String.format(format, order.cashierName));

            TextView view = helper.getTextView(R.id.refund_list_order_status);
            // These status and returnStatus checks mirror onItemClick, so a change to one chain
            // should be made in the other too.
            if(order.status == 10){//未支付
                view.setText("未收款");
                view.setTextColor(getResources().getColor(R.color.red));
                view.setBackgroundResource(R.drawable.refund_order_un_pay_bg);
            }else if( order.status == 40 && order.returnStatus == 10){//已支付
                view.setText("已收款");
                view.setTextColor(getResources().getColor(R.color.green));
                view.setBackgroundResource(R.drawable.refund_order_have_paid_bg);
            }else if(order.status == 90){//已作废
                view.setText("已作废");
                view.setTextColor(getResources().getColor(R.color.text_sub));
                view.setBackgroundResource(R.drawable.refund_order_obsolete_bg);
            }else if(order.status == 40 && order.returnStatus == 51){//退款中
                view.setText("退款中");
                view.setTextColor(getResources().getColor(R.color.btn_positive_pressed));
                view.setBackgroundResource(R.drawable.refund_order_return_bg);
            }else if(order.status == 40 && order.returnStatus == 52){//退款成功
                view.setText("退款成功");
                view.setTextColor(getResources().getColor(R.color.green));
                view.setBackgroundResource(R.drawable.refund_order_have_paid_bg);
            }else if(order.status == 40 && order.returnStatus == 40){//退款申请失败
                view.setText("退款申请失败");
                view.setTextColor(getResources().getColor(R.color.btn_positive_pressed));
                view.setBackgroundResource(R.drawable.refund_order_return_bg);
            }
        }

        public HeaderHolder createHeaderHolder(ViewGroup parent){
            // Inflating with attachToRoot false returns the header view itself, unattached to the
            // parent.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bill_layout_bill_header_item,parent,false);
            return new HeaderHolder(view);
        }

        class HeaderHolder extends RecyclerView.ViewHolder {
            private TextView dateText;
            public HeaderHolder(View view) {
                super(view);
                // The date view is looked up once here, and bindHeader fills it in.
                dateText = (TextView) view.findViewById(R.id.bill_list_item_header_date);
            }
        }
    }
}
