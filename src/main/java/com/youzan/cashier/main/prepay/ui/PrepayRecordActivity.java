package com.youzan.cashier.main.prepay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.core.http.entity.PrepayRecordEntity;
import com.youzan.cashier.core.presenter.prepay.PrepayRecordPresenter;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 储值记录: the totals of the paid prepay sales and the sales, page by page; a sale opens its detail.
 */
public class PrepayRecordActivity extends AbsBackActivity implements PrepayRecordPresenter.PrepayRecordView {

    private final PrepayRecordPresenter presenter = new PrepayRecordPresenter();
    private final List<PrepayRecordEntity.RecordEntity> records = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private boolean hasMore;

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity_prepay_records;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.prepay_records);
        RecyclerView list = (RecyclerView) findViewById(R.id.prepay_records_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final PrepayRecordEntity.RecordEntity record = records.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(getString(R.string.prepay_sku_item,
                        record.name, AmountUtil.formatYuan(record.amount * 10L)));
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(record.createdTime);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(PrepayRecordActivity.this, PrepayRecordDetailActivity.class)
                                .putExtra(PrepayRecordDetailActivity.EXTRA_FLOW_NO, record.flowNo));
                    }
                });
                if (position == records.size() - 1 && hasMore) {
                    hasMore = false;
                    presenter.loadNextPage();
                }
            }

            @Override
            public int getItemCount() {
                return records.size();
            }
        };
        list.setAdapter(adapter);
        presenter.attachView(this);
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showStat(@Nullable PrepayRecordEntity.SkuRecordStatWrapperEntity stat) {
        if (stat != null) {
            ((TextView) findViewById(R.id.prepay_records_stat)).setText(getString(R.string.prepay_records_stat,
                    AmountUtil.formatYuan(stat.paidAmount * 10L), stat.paidCount, stat.paidUserCount));
        }
    }

    @Override
    public void showRecords(@Nullable List<PrepayRecordEntity.RecordEntity> list, boolean isReset) {
        if (isReset) {
            records.clear();
        }
        if (list != null) {
            records.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMore(boolean visibility) {
        hasMore = visibility;
    }
}
