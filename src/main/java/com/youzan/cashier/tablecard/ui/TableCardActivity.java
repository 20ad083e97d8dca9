package com.youzan.cashier.tablecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.AddTableCard;
import com.youzan.cashier.core.rxbus.event.ChangeTableCard;
import com.youzan.cashier.tablecard.R;
import com.youzan.cashier.tablecard.common.presenter.TableCardListPresenter;
import com.youzan.cashier.tablecard.common.presenter.interfaces.ITableCardContract;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 店铺的桌牌列表
 */
public class TableCardActivity extends AbsBackActivity implements ITableCardContract.ITableCardListView {

    private TableCardListPresenter presenter;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private final List<TableCard> tableCards = new ArrayList<>();
    private final QuickAdapter<TableCard> adapter = new QuickAdapter<TableCard>(R.layout.tablecard_list_item, tableCards) {
        @Override
        public void bindView(AutoViewHolder holder, int position, final TableCard item) {
            holder.getTextView(R.id.table_card_alias).setText(item.alias);
            holder.getTextView(R.id.table_card_code).setText(item.code);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TableCardActivity.this, TableCardDetailActivity.class);
                    intent.putExtra("TABLE_CARD_CODE", item.code);
                    startActivity(intent);
                }
            });
        }
    };

    @Override
    protected IPresenter createPresenter() {
        presenter = new TableCardListPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.tablecard_activity_table_card;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.table_card_title);
        RecyclerView listView = (RecyclerView) findViewById(R.id.table_card_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        subscriptions.add(RxBus.getInstance().observe(ChangeTableCard.class).subscribe(new Action1<ChangeTableCard>() {
            @Override
            public void call(ChangeTableCard event) {
                presenter.loadTableCards();
            }
        }));
        subscriptions.add(RxBus.getInstance().observe(AddTableCard.class).subscribe(new Action1<AddTableCard>() {
            @Override
            public void call(AddTableCard event) {
                presenter.loadTableCards();
            }
        }));
        presenter.loadTableCards();
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    @Override
    public void showTableCards(List<TableCard> list) {
        tableCards.clear();
        if (list != null) {
            tableCards.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public android.content.Context getContext() {
        return this;
    }
}
