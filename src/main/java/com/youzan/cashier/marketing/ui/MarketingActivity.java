package com.youzan.cashier.marketing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.provider.table.NoticeHistory;
import com.youzan.cashier.marketing.R;
import com.youzan.cashier.marketing.common.presenter.NoticeHistoryPresenter;
import com.youzan.cashier.marketing.ui.adapter.NoticeHistoryAdapter;
import com.youzan.router.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员通知：按月分组的发送历史，可新建通知
 */
public class MarketingActivity extends AbsBackActivity implements NoticeHistoryPresenter.INoticeHistoryView {

    private static final int REQUEST_SEND_NOTICE = 1;

    private NoticeHistoryPresenter presenter;
    private final List<NoticeHistory> histories = new ArrayList<>();
    private NoticeHistoryAdapter adapter;
    private TextView emptyView;

    @Override
    protected IPresenter createPresenter() {
        presenter = new NoticeHistoryPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.marketing_activity_marketing;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.marketing_title);
        emptyView = (TextView) findViewById(R.id.marketing_history_empty);
        RecyclerView listView = (RecyclerView) findViewById(R.id.marketing_history_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoticeHistoryAdapter(R.layout.marketing_list_item_notice, histories);
        listView.setAdapter(adapter);
        listView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        findViewById(R.id.marketing_send_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MarketingActivity.this, SendNoticeActivity.class), REQUEST_SEND_NOTICE);
            }
        });
        findViewById(R.id.marketing_notice_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(MarketingActivity.this).build().navigate("//marketing/notice_list");
            }
        });
        presenter.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEND_NOTICE && resultCode == RESULT_OK) {
            presenter.refresh();
        }
    }

    @Override
    public void onLoadError() {
        emptyView.setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHasMore(boolean more) {
    }

    @Override
    public void showHistories(List<NoticeHistory> list) {
        histories.clear();
        appendHistories(list);
    }

    @Override
    public void appendHistories(List<NoticeHistory> list) {
        if (list != null) {
            histories.addAll(list);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public android.content.Context getContext() {
        return this;
    }
}
