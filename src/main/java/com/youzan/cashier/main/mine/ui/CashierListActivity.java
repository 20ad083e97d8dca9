package com.youzan.cashier.main.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.core.http.entity.CashierEntity;
import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.common.RemoteApi;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 店员管理: the shop's cashiers (getAllCashiers), each with its role and today's and this month's income.
 */
public class CashierListActivity extends AbsBackActivity {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final List<CashierListItem> cashiers = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity_cashier_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mine_cashier_manage);
        RecyclerView list = (RecyclerView) findViewById(R.id.cashier_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                CashierListItem item = cashiers.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(getString(R.string.cashier_list_name,
                        item.name, item.yzAccount, getString(item.role == 1 ? R.string.cashier_list_manager : R.string.cashier_list_cashier)));
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(getString(R.string.cashier_list_income,
                        AmountUtil.formatYuan(item.incomeByDay * 10), AmountUtil.formatYuan(item.incomeByMonth * 10)));
            }

            @Override
            public int getItemCount() {
                return cashiers.size();
            }
        };
        list.setAdapter(adapter);
        subscriptions.add(RemoteApi.getAllCashiers().subscribe(new NetProgressSubscriber<CashierEntity>(this) {
            @Override
            public void onNext(CashierEntity entity) {
                cashiers.clear();
                if (entity != null && entity.list != null) {
                    cashiers.addAll(entity.list);
                }
                adapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
    }
}
