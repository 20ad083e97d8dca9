/*
 * Shows the result of a bill search as a list grouped by day under sticky headers, and opens a
 * detail screen when a row is tapped. The search filter arrives in the fragment arguments and is
 * handed to BillListPresenter on start and on each refresh. The presenter answers through
 * showBills, showHasMore, showLoading and showLoadError. The fragment and its inner adapter share
 * the bills list: the adapter draws rows and computes header ids from it, so showBills follows
 * each change to it with setData and notifyDataSetChanged.
 */
package com.youzan.cashier.bill.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.presenter.BillListPresenter;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillListContract;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.Bill;
import com.youzan.cashier.core.http.entity.BillSearchFilter;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class BillSearchResultFragment extends BaseListFragment implements IBillListContract.IBillListView,
        ItemClickSupport.OnItemClickListener {

    /**
     * Created in bindListeners, so it is null until onViewCreated has run; showBills and
     * showHasMore dereference it.
     */
    private MyQuickAdapter adapter;
    private BillListPresenter presenter;
    /**
     * Backing list shared with the adapter and read by position in onItemClick, getHeaderId and
     * bindHeader, so its order must match what the RecyclerView shows.
     */
    private List<Bill> bills = new ArrayList<>();
    /**
     * Read from the arguments in onViewCreated and reapplied unchanged on each refresh; stays null
     * when no arguments were set.
     */
    private BillSearchFilter searchFilter;

    /**
     * Maps a bill's pay type code to its row icon; any code not listed falls through to the
     * launcher icon.
     */
    private void loadPayIcon(ImageView icon, int payType) {
        switch (payType) {
            case 201:
                icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_bill_cash));
                break;
            case 102:
                icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_bill_wechat));
                break;
            case 103:
                icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_bill_alipay));
                break;
            case 104:
                icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_bill_bank));
                break;
            case 105:
                icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_bill_table_card));
                break;
            case 106:
                icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_bill_prepay));
                break;
            case 107:
                icon.setImageDrawable(ContextCompat.getDrawable(icon.getContext(), R.mipmap.icon_bill_youzan_ecard));
                break;
            default:
                icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_launcher));
                break;
        }
    }

    /**
     * Registers the same adapter as the list adapter and as the sticky header adapter, so rows and
     * headers come from one data set; the empty view is configured before any data arrives.
     */
    private void bindListeners() {
        adapter = new MyQuickAdapter(R.layout.bill_layout_bill_list_item, bills);
        setLayoutManager(new LinearLayoutManager(getContext()));
        setHasFixedSize(true);
        setStickyHeadersAdapter(adapter);
        setAdapter(adapter);
        setOnItemClickListener(this);
        showEmpty(noDataIcons[0], R.string.no_data_bill_list);
    }

    /**
     * The arguments are expected to carry the search filter under ARGS_SEARCH_FILTER, which
     * onViewCreated reads.
     */
    public static BillSearchResultFragment newInstance(Bundle extras) {
        BillSearchResultFragment f = new BillSearchResultFragment();
        f.setArguments(extras);
        return f;
    }

    @Override
    protected IPresenter createPresenter() {
        // Kept in a field as well as returned, because onRefresh, onLoadMore and onViewCreated
        // call the presenter directly.
        presenter = new BillListPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void showBills(List<Bill> bills, boolean append) {
        // A null page leaves the list and the header state as they are.
        if (null != bills) {
            // 添加新的数据到列表中
            if (append) {
                // 刷新的需要清除老数据
                recyclerView.getLayoutManager().scrollToPosition(0);
                // With append true the cached header ids are dropped together with the old rows,
                // because the ids are row positions and would point at the wrong rows once the
                // list is rebuilt.
                adapter.lastHeaderId = -1;
                adapter.headerIds.clear();
                this.bills.clear();
            }
            // With append false the page goes after the rows already shown, and the header cache
            // is kept because earlier positions do not move.
            this.bills.addAll(bills);
            adapter.setData(this.bills);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showHasMore(boolean hasMore) {
        adapter.setHasMore(hasMore);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showLoadingView();
        } else {
            hideLoadingView();
            // Runs after the loading view is hidden, so the empty view reflects whatever showBills
            // put in the list.
            updateEmptyView();
        }
    }

    @Override
    public void onLoadMore() {
        presenter.loadNextPage();
    }

    @Override
    public void onRefresh() {
        // Refresh reissues the same filter rather than building a new one.
        presenter.applyFilter(searchFilter);
    }

    @Override
    public void showLoadError() {
        // Replaces the empty view's icon and text with the network error variant.
        showEmpty(noDataIcons[3], R.string.no_data_net_error);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        Bill bill = bills.get(position);
        // Bills of order type 20 with status 21 open no detail screen.
        if (bill.mOrderType == 20 && bill.mStatus == 21) {
            return;
        }
        Bundle bundle = new Bundle();
        // Type 10 opens the order detail with the number under ARGS_ORDER_NUMBER; every other type
        // opens the returned-order detail with it under ARGS_RETURNORDER_NUMBER. Both pass the
        // formatted name under ARGS_ORDER_NAME.
        if (bill.mOrderType == 10) {
            String str = getResources().getString(R.string.bill_list_order_name_format);
            str = String.format(str, bill.mName);
            bundle.putString("ARGS_ORDER_NAME", str);
            bundle.putString("ARGS_ORDER_NUMBER", bill.mOrderNo);
            startActivityWithExtras(BillDetailOrderActivity.class, bundle);
        } else {
            String str = getResources().getString(R.string.bill_list_returnorder_name_format);
            str = String.format(str, bill.mName);
            bundle.putString("ARGS_ORDER_NAME", str);
            bundle.putString("ARGS_RETURNORDER_NUMBER", bill.mOrderNo);
            startActivityWithExtras(BillDetailReturnedActivity.class, bundle);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            searchFilter = args.getParcelable("ARGS_SEARCH_FILTER");
        }

        // The adapter must exist before data is requested, because showBills writes into it.
        bindListeners();
        showLoading(true);
        presenter.applyFilter(searchFilter);
    }

    /**
     * Adapter for the result rows that also supplies sticky day headers; a header id is the row
     * position where a new day starts, cached per position.
     */
    public class MyQuickAdapter extends QuickAdapter<Bill> implements StickyRecyclerHeadersAdapter {

        /**
         * Position of the first row in the current day group while ids are computed; showBills
         * resets it to -1 on a rebuild.
         */
        private long lastHeaderId = 0;
        /**
         * Maps a row position to its header id, so a row whose date matches the row above keeps
         * the id it first got on later calls.
         */
        private SparseArray<Long> headerIds = new SparseArray<>();

        MyQuickAdapter(int resId, List<Bill> list) {
            super(resId, list);
        }

        /**
         * Compares this row's formatted creation date with the row above; a change starts a new
         * group whose id is this position, and otherwise the row inherits lastHeaderId. Example
         * with dates D1, D1, D2 at positions 0 to 2, asked in order: position 0 gets id 0,
         * position 1 matches and gets 0, position 2 differs and gets 2, so headers show above rows
         * 0 and 2. The inherited id depends on the previous position having been computed first.
         */
        @Override
        public long getHeaderId(int position) {
            // Positions past the end of the list, or any position when the list is empty, get -1.
            if (position <= bills.size() - 1 && bills.size() != 0) {
                String name = "";
                String topName = "";

                Bill bill = bills.get(position);
                if (position - 1 >= 0) {
                    Bill top = mData.get(position - 1);
                    topName = DateUtil.formatDate(top.mCreateTime);
                }
                name = DateUtil.formatDate(bill.mCreateTime);
                // A changed date overwrites any cached id for this position, while an unchanged
                // date only fills an empty slot.
                if (!name.equals(topName)) {
                    lastHeaderId = position;
                    headerIds.put(position, lastHeaderId);
                } else if (headerIds.get(position) == null) {
                    headerIds.put(position, lastHeaderId);
                }
                if (headerIds.get(position) == null) {
                    // 以防头部不显示
                    return -1;
                }
                return headerIds.get(position);
            }
            return -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return createHeader(parent);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            HeaderHolder header = (HeaderHolder) holder;
            bindHeader(header, position);
        }

        /**
         * Header text comes from the group fields mGroupTime and mGroupAmount of the bill at this
         * position, not from its creation time; out-of-range positions leave the holder unchanged.
         */
        public void bindHeader(HeaderHolder holder, int position) {
            if (position <= bills.size() - 1 && bills.size() != 0) {
                Bill bill = bills.get(position);
                String name = DateUtil.formatDate(bill.mGroupTime);
                holder.dateText.setText(name);
                // Long.MIN_VALUE and Long.MAX_VALUE both leave the total blank; any other amount
                // is passed as its decimal string to normalizeYuan, so 12345 goes in as "12345".
                if (bill.mGroupAmount == Long.MIN_VALUE || bill.mGroupAmount == Long.MAX_VALUE) {
                    holder.totalText.setText("");
                } else {
                    String money = BillSearchResultFragment.this.getResources().getString(R.string.bill_list_total_money_format);
                    holder.totalText.setText(String.format(money, AmountUtil.normalizeYuan(bill.mGroupAmount + "")));
                }
            }
        }

        public HeaderHolder createHeader(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_layout_bill_header_item,
                    parent, false);
            return new HeaderHolder(view);
        }

        class HeaderHolder extends RecyclerView.ViewHolder {
            private TextView dateText;
            private TextView totalText;

            HeaderHolder(View itemView) {
                super(itemView);
                dateText = (TextView) itemView.findViewById(R.id.bill_list_item_header_date);
                totalText = (TextView) itemView.findViewById(R.id.bill_list_item_header_total);
            }
        }

        /**
         * Fills name, price, status, time and pay icon by order type. Type 10 uses the order name
         * format and a plain price with status cleared; type 20 sets status text from its status
         * code and shows a negative-prefixed price in red; any other type shows the raw name with
         * price and status blank.
         */
        @Override
        public void bindView(AutoViewHolder holder, int position, final Bill bill) {

            String text;
            if (bill.mOrderType == 10) {
                text = BillSearchResultFragment.this.getString(R.string.bill_list_order_name_format);
                holder.getTextView(R.id.bill_list_item_name).setText(String.format(text, bill.mName));
                text = BillSearchResultFragment.this.getString(R.string.amount_unit_prefix);
                // The shown price is mMoney minus mChange, so 5000 and 200 go to normalizeYuan as
                // "4800".
                holder.getTextView(R.id.bill_list_item_price).setText(String.format(text, AmountUtil.normalizeYuan((bill.mMoney - bill.mChange) + "")));
                holder.getTextView(R.id.bill_list_item_price).setTextColor(ContextCompat.getColor(BillSearchResultFragment.this.getContext(), R.color.text_tip));
                // Cleared explicitly because a recycled row view may still show a status from an
                // earlier bind.
                holder.getTextView(R.id.bill_list_order_status).setText("");
            } else if (bill.mOrderType == 20) {
                // Statuses 11, 5 and 21 share the returning text, 9 and 30 get their own, and any
                // other status is blank; all use theme_positive.
                if (bill.mStatus == 9) {
                    holder.getTextView(R.id.bill_list_order_status).setText(R.string.bill_item_return_failure);
                    holder.getTextView(R.id.bill_list_order_status).setTextColor(
                            ContextCompat.getColor(BillSearchResultFragment.this.getContext(), R.color.theme_positive));
                } else if (bill.mStatus == 11 || bill.mStatus == 5
                        || bill.mStatus == 21) {
                    holder.getTextView(R.id.bill_list_order_status).setText(R.string.bill_item_returning);
                    holder.getTextView(R.id.bill_list_order_status).setTextColor(
                            ContextCompat.getColor(BillSearchResultFragment.this.getContext(), R.color.theme_positive));
                } else if (bill.mStatus == 30) {
                    holder.getTextView(R.id.bill_list_order_status).setText(R.string.bill_item_return_finish);
                    holder.getTextView(R.id.bill_list_order_status).setTextColor(
                            ContextCompat.getColor(BillSearchResultFragment.this.getContext(), R.color.theme_positive));
                } else {
                    holder.getTextView(R.id.bill_list_order_status).setText("");
                }
                text = BillSearchResultFragment.this.getString(R.string.bill_list_returnorder_name_format);
                holder.getTextView(R.id.bill_list_item_name).setText(String.format(text, bill.mName));
                text = BillSearchResultFragment.this.getString(R.string.amount_unit_prefix_negative);
                holder.getTextView(R.id.bill_list_item_price).setText(String.format(text, AmountUtil.normalizeYuan((bill.mMoney - bill.mChange) + "")));
                holder.getTextView(R.id.bill_list_item_price).setTextColor(
                        ContextCompat.getColor(getContext(), R.color.status_fail_red));
            } else {
                holder.getTextView(R.id.bill_list_item_name).setText(bill.mName);
                holder.getTextView(R.id.bill_list_item_price).setText("");
                holder.getTextView(R.id.bill_list_order_status).setText("");
            }

            // Only the time of day is shown here; the day comes from the sticky header.
            holder.getTextView(R.id.bill_list_item_time).setText(DateUtil.format(bill.mCreateTime, "HH:mm:ss"));
            loadPayIcon(holder.getImageView(R.id.bill_list_item_img), bill.mType);
        }
    }
}
