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
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.presenter.prepay.PrepayListPresenter;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 储值 (//prepay/prepay): the shop's prepay rules, page by page; a rule opens its detail, "新增" adds one and
 * "储值记录" lists the paid ones.
 */
public class PrepayActivity extends AbsBackActivity implements PrepayListPresenter.PrepayListView {

    private final PrepayListPresenter presenter = new PrepayListPresenter();
    private final List<PrepaySku> skus = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private boolean hasMore;

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity_prepay;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cash_prepay);
        findViewById(R.id.prepay_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrepayActivity.this, AddPrepaySkuActivity.class));
            }
        });
        findViewById(R.id.prepay_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrepayActivity.this, PrepayRecordActivity.class));
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.prepay_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final PrepaySku sku = skus.get(position);
                ((TextView) holder.itemView).setText(getString(R.string.prepay_sku_item, sku.skuName,
                        AmountUtil.formatYuan(sku.skuPrice * 10)));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(PrepayActivity.this, PrepaySkuDetailActivity.class)
                                .putExtra(PrepaySkuDetailActivity.EXTRA_SKU_ID, String.valueOf(sku.id)));
                    }
                });
                if (position == skus.size() - 1 && hasMore) {
                    hasMore = false;
                    presenter.loadNextPage();
                }
            }

            @Override
            public int getItemCount() {
                return skus.size();
            }
        };
        list.setAdapter(adapter);
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    public void showSkus(@Nullable List<PrepaySku> list, boolean isReset) {
        if (isReset) {
            skus.clear();
        }
        if (list != null) {
            skus.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMore(boolean visibility) {
        hasMore = visibility;
        if (!visibility && presenter.isFirstPage()) {
            // the first page is the last: the rules shown before it go (the page, if any, follows)
            showSkus(null, true);
        }
    }
}
