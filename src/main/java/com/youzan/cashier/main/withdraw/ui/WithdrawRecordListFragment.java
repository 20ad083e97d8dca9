/*
 * Shows a paged list of withdrawal records and opens a detail screen when a row is tapped.
 * WithdrawRecordListPresenter is created in createPresenter and attached to this fragment; it
 * fetches the data and calls back showRecords, setHasMore and showLoading. Those callbacks fill
 * the shared records list that the QuickAdapter renders. A first load starts in onViewCreated,
 * each onResume clears the list and loads again, and loadMore asks the presenter for further
 * records.
 */
package com.youzan.cashier.main.withdraw.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.WithdrawRecord;
import com.youzan.cashier.core.presenter.withdraw.WithdrawRecordListPresenter;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawRecordListContract;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordListFragment extends BaseListFragment implements IWithdrawRecordListContract.IWithdrawRecordListView, ItemClickSupport.OnItemClickListener{

    /**
     * Built in setupList. showRecords and setHasMore both use it, so setupList has to run before
     * the first result arrives.
     */
    private TitanAdapter<WithdrawRecord> adapter;
    private IWithdrawRecordListContract.IWithdrawRecordListPresenter presenter;
    /**
     * Backing list shared with the adapter and read by onItemClick, so adapter positions index
     * straight into it. It is cleared on refresh and on a showRecords call with isRefresh set.
     */
    private List<WithdrawRecord> records = new ArrayList<>();

    /**
     * Maps a record state to a label and colour: states 1 to 3 show in progress, 4 shows success
     * and 5 shows failure. Any other value leaves the TextView's current text and colour
     * unchanged.
     */
    private void bindStatus(int status, TextView textView) {
        switch (status) {
            case 1:
            case 2:
            case 3:
                textView.setText(R.string.withdraw_status_ing);
                textView.setTextColor(getResources().getColor(R.color.status_ing_orange));
                break;
            case 4:
                textView.setText(R.string.withdraw_status_success);
                textView.setTextColor(getResources().getColor(R.color.status_success_green));
                break;
            case 5:
                textView.setText(R.string.withdraw_status_fail);
                textView.setTextColor(getResources().getColor(R.color.status_fail_red));
                break;
        }
    }

    /**
     * Returns a fresh instance with no arguments set.
     */
    public static WithdrawRecordListFragment bindListeners() {
        return new WithdrawRecordListFragment();
    }

    /**
     * Creates the adapter over records with the list item layout. It then wires that adapter, a
     * vertical LinearLayoutManager and this fragment as click listener into the base list.
     */
    private void setupList() {
        adapter = new QuickAdapter<WithdrawRecord>(R.layout.withdraw_layout_withdraw_record_list_item, records) {

            @Override
            public void bindView(AutoViewHolder holder, int pos, WithdrawRecord record) {
                bindStatus(record.state, holder.getTextView(R.id.withdraw_status));
                //1为对公户，0为对私户
                holder.getTextView(R.id.withdraw_content).setText(record.bankInfo == null ? "" : (record.bankInfo.accountType == 0 ? "个人账户" : "公司账户"));
                // applyTime is turned into a string before DateUtil.format receives it with the
                // pattern yy-MM-dd HH:mm:ss.
                holder.getTextView(R.id.withdraw_time).setText(DateUtil.format(record.applyTime + "", "yy-MM-dd HH:mm:ss"));
                // The amount is held in cents. Its string form goes through
                // AmountUtil.normalizeYuan, and the result fills the amount_unit_prefix format
                // string.
                holder.getTextView(R.id.withdraw_price).setText(String.format(getString(R.string.amount_unit_prefix), AmountUtil.normalizeYuan(record.applyMoneyByCent + "")));
            }
        };

        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int pos, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_WITHDRAW_RECORD_DETAIL_SERIAL_NO", records.get(pos).serialNumber);
        bundle.putParcelable("ARGS_WITHDRAW_RECORD_ENTITY", records.get(pos));
        startActivityWithExtras(WithdrawRecordDetailActivity.class, bundle);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // The list is set up before the first request so the adapter exists when showRecords runs.
        // presenter must already have been assigned by createPresenter.
        super.onViewCreated(v, savedInstanceState);
        setupList();
        presenter.loadMoreRecords();
    }


    @Override
    protected IPresenter createPresenter() {
        presenter = new WithdrawRecordListPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void showRecords(List<WithdrawRecord> result, boolean isRefresh) {
        if (result == null) return;
        if (isRefresh)
            records.clear();
        records.addAll(result);
        adapter.setData(records);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        adapter.setHasMore(hasMore);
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
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void refresh() {
        // Clearing first means the next showRecords starts from an empty list even if it arrives
        // with isRefresh false.
        records.clear();
        presenter.loadMoreRecords();
    }

    @Override
    public void loadMore() {
        presenter.loadRecords();
    }
}
