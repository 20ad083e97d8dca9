package com.youzan.cashier.member.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.MemberPointsEntity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpdateMemberpointsList;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberPointsListPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberPointsListContract;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 积分规则（//scrm/member/pointlist）：规则列表，新增与编辑
 */
public class MemberPointsListActivity extends AbsBackActivity
        implements IMemberPointsListContract.IMemberPointsListView<List<MemberPointsEntity>> {

    private MemberPointsListPresenter presenter;
    private final List<MemberPointsEntity> rules = new ArrayList<>();
    private QuickAdapter<MemberPointsEntity> adapter;
    private Subscription updateSubscription;

    @Override
    public int getContentLayoutId() {
        return R.layout.member_activity_points_list;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new MemberPointsListPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitanRecyclerView listView = (TitanRecyclerView) findViewById(R.id.member_points_list);
        adapter = new QuickAdapter<MemberPointsEntity>(R.layout.member_layout_points_list_item, rules) {
            @Override
            public void bindView(AutoViewHolder holder, int position, MemberPointsEntity rule) {
                holder.getTextView(R.id.member_points_item_name).setText(rule.name);
                holder.getTextView(R.id.member_points_item_desc).setText(rule.ruleDesc);
            }
        };
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(MemberPointsEditActivity.EXTRA_RULE, rules.get(position));
                startActivityWithExtras(MemberPointsEditActivity.class, bundle);
            }
        });
        listView.setOnLoadMoreListener(new TitanRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.nextPage();
            }
        });
        findViewById(R.id.member_points_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MemberPointsListActivity.this, MemberPointsEditActivity.class));
            }
        });
        updateSubscription = RxBus.getInstance().observe(UpdateMemberpointsList.class)
                .subscribe(new Action1<UpdateMemberpointsList>() {
                    @Override
                    public void call(UpdateMemberpointsList event) {
                        presenter.refresh();
                    }
                });
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        updateSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void showItems(List<MemberPointsEntity> items, boolean isRefresh) {
        if (isRefresh) {
            rules.clear();
        }
        rules.addAll(items);
        adapter.setData(rules);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        adapter.setHasMore(hasMore);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
