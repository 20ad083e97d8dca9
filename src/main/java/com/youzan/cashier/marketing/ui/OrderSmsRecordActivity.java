package com.youzan.cashier.marketing.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.OrderSmsRecordEntity;
import com.youzan.cashier.marketing.R;
import com.youzan.cashier.marketing.common.presenter.OrderSmsRecordPresenter;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * //marketing/order_sms_record：短信订单记录（网页 gotoNative "cashier_order_message" 打开）
 */
public class OrderSmsRecordActivity extends AbsBackActivity implements OrderSmsRecordPresenter.IOrderSmsRecordView {

    private OrderSmsRecordPresenter presenter;
    private final List<OrderSmsRecordEntity> records = new ArrayList<>();
    private QuickAdapter<OrderSmsRecordEntity> adapter;
    private View emptyView;

    @Override
    protected IPresenter createPresenter() {
        presenter = new OrderSmsRecordPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.marketing_activity_record_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.marketing_order_sms_title);
        emptyView = findViewById(R.id.marketing_record_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.marketing_record_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuickAdapter<OrderSmsRecordEntity>(R.layout.marketing_list_item_notice, records) {
            @Override
            public void bindView(AutoViewHolder holder, int position, OrderSmsRecordEntity item) {
                holder.getTextView(R.id.notice_name).setText(getString(R.string.marketing_sms_count_format, item.count));
                holder.getTextView(R.id.notice_content).setText(item.content);
                holder.getTextView(R.id.notice_time).setText(item.date);
            }
        };
        list.setAdapter(adapter);
        presenter.refresh();
    }

    @Override
    public void onLoadError() {
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRecords(List<OrderSmsRecordEntity> list, boolean refresh) {
        if (refresh) {
            records.clear();
        }
        records.addAll(list);
        adapter.setData(records);
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        adapter.setHasMore(hasMore);
    }

    @NonNull
    @Override
    public android.content.Context getContext() {
        return this;
    }
}
