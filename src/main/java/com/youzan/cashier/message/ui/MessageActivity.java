package com.youzan.cashier.message.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.provider.table.Message;
import com.youzan.cashier.message.R;
import com.youzan.cashier.message.common.presenter.MessagePresenter;
import com.youzan.cashier.message.common.presenter.interfaces.IMessageContract;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息中心：消息列表，点击未读消息标为已读
 */
public class MessageActivity extends AbsBackActivity implements IMessageContract.IMessageView {

    private MessagePresenter presenter;
    private TextView emptyView;
    private final List<Message> messages = new ArrayList<>();
    private final QuickAdapter<Message> adapter = new QuickAdapter<Message>(R.layout.message_list_item, messages) {
        @Override
        public void bindView(AutoViewHolder holder, final int position, final Message item) {
            holder.getTextView(R.id.message_item_title).setText(item.getTitle());
            holder.getTextView(R.id.message_item_content).setText(item.getContent());
            holder.getTextView(R.id.message_item_time).setText(item.getRecvDate() == null ? "" : DateUtil.formatTime(item.getRecvDate()));
            holder.getView(R.id.message_item_unread).setVisibility(isRead(item) ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isRead(item)) {
                        presenter.markRead(Collections.singletonList(String.valueOf(item.getId())), position);
                    }
                }
            });
        }
    };

    @Override
    protected IPresenter createPresenter() {
        presenter = new MessagePresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.message_activity_message;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.message_title);
        emptyView = (TextView) findViewById(R.id.message_empty);
        RecyclerView listView = (RecyclerView) findViewById(R.id.message_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        presenter.refresh();
    }

    private static boolean isRead(Message message) {
        return message.getRead() != null && message.getRead() == 1;
    }

    @Override
    public void markRead(List<String> ids, int position) {
        if (ids != null && position < messages.size() && ids.contains(String.valueOf(messages.get(position).getId()))) {
            messages.get(position).setRead(1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmpty() {
        emptyView.setText(R.string.message_empty);
        emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessages(List<Message> list, boolean refresh) {
        if (refresh) {
            messages.clear();
        }
        messages.addAll(list);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
        if (messages.isEmpty()) {
            emptyView.setText(R.string.message_net_error);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public android.content.Context getContext() {
        return this;
    }
}
