/*
 * Vertical list of past search strings. init inflates the layout and wires a TitanRecyclerView to
 * a QuickAdapter that binds each string into one text view, and setData supplies the list. Item
 * taps look the string up in items and pass it to SearchHistoryItemClickListener. An optional text
 * header and a clickable text footer are added through the adapter; only the footer reports
 * clicks.
 */
package com.youzan.cashier.core.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.utils.DensityUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.base.RecycleViewDivider;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

/**
 * 历史搜索控件
 */
public class SearchHistoryView extends LinearLayout implements ItemClickSupport.OnItemClickListener {
    private TitanRecyclerView recyclerView;
    private Context context;

    public SearchHistoryView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public SearchHistoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public SearchHistoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Called from each constructor. The adapter field is already set here, because field
     * initialisers run right after the super constructor and before the rest of the constructor
     * body.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_search_history, this, true);
        recyclerView = (TitanRecyclerView)findViewById(R.id.search_history_rv);
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), 0, 1, getResources().getColor(R.color.base_bg)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasMore(false);
        recyclerView.setOnItemClickListener(this);
    }

    private List<String> items;
    private SearchHistoryItemClickListener listener;

    private QuickAdapter<String> adapter = new QuickAdapter<String>(R.layout.search_view_item, items) {
        @Override
        public void bindView(AutoViewHolder holder, int position, String item) {
            ((TextView)holder.getView(R.id.search_view_item_text)).setText(item);
        }
    };

    public void clearItems() {
        adapter.clear();
    }

    /**
     * The string comes from items, the list last passed to setData, at the position the click
     * reports.
     */
    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        if (listener != null) {
            listener.onHistoryItemClick(items.get(position));
        }
    }

    /**
     * Keeps the same list reference for click lookups that the adapter receives, so both index the
     * same data.
     */
    public void setData(List<String> historyData) {
        items = historyData;
        adapter.setData(items);
    }

    /**
     * Each call builds a new footer TextView with 10dp vertical padding, converted to pixels, and
     * replaces the adapter footer; a tap reports onFooterClick when a listener is set.
     */
    public void setFooter(String str) {
        TextView textView = new TextView(context);
        textView.setText(str);
        textView.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER);
        int padding = DensityUtil.dip2px(context, 10.0);
        textView.setPadding(0, padding, 0, padding);
        textView.setTextColor(context.getResources().getColor(R.color.item_text_hint));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFooterClick();
                }
            }
        });
        adapter.setFooterView(textView);
        adapter.notifyDataSetChanged();
    }

    /**
     * Like setFooter, but padded on all sides and with no click handler.
     */
    public void setHeader(String str) {
        TextView textView = new TextView(context);
        textView.setText(str);
        int padding = DensityUtil.dip2px(context, 10.0);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(context.getResources().getColor(R.color.item_text_hint));
        adapter.setHeaderView(textView);
        adapter.notifyDataSetChanged();
    }

    public void setListener(SearchHistoryItemClickListener listener) {
        this.listener = listener;
    }

    public interface SearchHistoryItemClickListener {
        void onFooterClick();
        void onHistoryItemClick(String item);
    }
}
