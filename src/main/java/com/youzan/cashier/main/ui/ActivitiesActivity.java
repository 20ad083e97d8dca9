package com.youzan.cashier.main.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.core.http.entity.ActivitiesListItem;
import com.youzan.cashier.core.presenter.activities.ActivitiesPresenter;
import com.youzan.cashier.core.presenter.activities.interfaces.IActivitiesContract;
import com.youzan.cashier.core.web.ZanWebViewActivity;
import com.youzan.cashier.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动: the store's activities, page by page as the list reaches its end; an activity opens its page.
 */
public class ActivitiesActivity extends AbsBackActivity implements IActivitiesContract.IActivitiesView {

    private final ActivitiesPresenter presenter = new ActivitiesPresenter();
    private final List<ActivitiesListItem> activities = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private boolean hasMore;

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity_activities;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cash_activities);
        RecyclerView list = (RecyclerView) findViewById(R.id.activities_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ActivitiesListItem item = activities.get(position);
                ((TextView) holder.itemView).setText(item.title);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("WEB_VIEW_URL", item.url);
                        startActivityWithExtras(ZanWebViewActivity.class, bundle);
                    }
                });
                if (position == activities.size() - 1 && hasMore) {
                    hasMore = false;
                    presenter.loadNextPage();
                }
            }

            @Override
            public int getItemCount() {
                return activities.size();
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
    public void showLoadError() {
    }

    @Override
    public void showActivities(List<ActivitiesListItem> activitiesList, boolean isRefresh) {
        if (isRefresh) {
            activities.clear();
        }
        activities.addAll(activitiesList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
