package com.youzan.cashier.member.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.MemberAddSuccess;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberListPresenter;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 会员列表（//scrm/member/list）与选择会员（//scrm/member/search）：按手机号搜索，点击进入会员详情
 */
public class MemberListActivity extends AbsBackActivity implements MemberListPresenter.IMemberListView {

    private MemberListPresenter presenter;
    private EditText searchInput;
    private final List<Member> members = new ArrayList<>();
    private QuickAdapter<Member> adapter;
    private Subscription addSubscription;

    @Override
    public int getContentLayoutId() {
        return R.layout.member_activity_member_list;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new MemberListPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchInput = (EditText) findViewById(R.id.member_list_search_input);
        TitanRecyclerView listView = (TitanRecyclerView) findViewById(R.id.member_list_view);
        adapter = new QuickAdapter<Member>(R.layout.member_layout_member_list_item, members) {
            @Override
            public void bindView(AutoViewHolder holder, int position, Member member) {
                holder.getTextView(R.id.member_list_item_name).setText(member.name);
                holder.getTextView(R.id.member_list_item_mobile).setText(member.mobile);
            }
        };
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("member_detail", members.get(position));
                bundle.putBoolean("MEMBER_SHOULD_CHOOSE_OPT", getIntent().getBooleanExtra("MEMBER_SHOULD_CHOOSE_OPT", false));
                startActivityWithExtras(MemberDetailActivity.class, bundle);
            }
        });
        listView.setOnLoadMoreListener(new TitanRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadNextPage();
            }
        });
        findViewById(R.id.member_list_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.searchByKeyword(searchInput.getText().toString().trim(), true);
            }
        });
        View addView = findViewById(R.id.member_list_add);
        addView.setVisibility(getIntent().getBooleanExtra("MEMBER_ALLOW_ADD_MEMBER", true) ? View.VISIBLE : View.GONE);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MemberListActivity.this, MemberAddActivity.class));
            }
        });
        addSubscription = RxBus.getInstance().observe(MemberAddSuccess.class).subscribe(new Action1<MemberAddSuccess>() {
            @Override
            public void call(MemberAddSuccess event) {
                presenter.loadFirstPage();
            }
        });
        presenter.loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        addSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void showMembers(int pageNo, List<Member> list) {
        if (pageNo == 1) {
            members.clear();
        }
        if (list != null) {
            members.addAll(list);
        }
        adapter.setData(members);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        adapter.setHasMore(hasMore);
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public Context getContext() {
        return this;
    }
}
