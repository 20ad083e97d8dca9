/*
 * Shows notice history rows in a RecyclerView and groups them under sticky month headers.
 * QuickAdapter calls bindView for each row, and the sticky-headers library calls getHeaderId for
 * each position. Positions that return the same id share one header. That header is inflated by
 * createHeaderView and filled with the month name of the position passed to
 * onBindHeaderViewHolder.
 */
package com.youzan.cashier.marketing.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.provider.table.NoticeHistory;
import com.youzan.cashier.marketing.R;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeHistoryAdapter extends QuickAdapter<NoticeHistory> implements StickyRecyclerHeadersAdapter {

    /**
     * Holds the header id most recently computed by getHeaderId.
     */
    private long lastHeaderId = 0;
    /**
     * Maps each position already asked about to its header id, which is the index of the first row
     * in that position's month run.
     */
    private Map<Integer,Long> headerIds;

    public NoticeHistoryAdapter(int layoutResId, List<NoticeHistory> data) {
        super(layoutResId, data);
        headerIds = new HashMap<>();
    }

    @Override
    public long getHeaderId(int position) {
        long headerId = -1;
        if(position > mData.size() - 1 || mData.size() == 0){
            return headerId;
        }else{
            NoticeHistory entity = mData.get(position);
            String lastName = "";
            if(position - 1 >= 0) {
                lastName = mData.get(position - 1).getMonthName();
            }
            if(!entity.getMonthName().equals(lastName)){
                lastHeaderId = position;
                headerIds.put(position, lastHeaderId);
            }else{
                int start = position - 1;
                // The walk compares against the row before start, so it stops at the first row of
                // the run or at index 0.
                while(start > 0 && entity.getMonthName().equals(mData.get(start - 1).getMonthName())){
                    start--;
                }
                lastHeaderId = start;
                headerIds.put(position, lastHeaderId);
            }

            if(headerIds.get(position) == null){
                headerId = -1;
            }else {
                headerId = headerIds.get(position);
            }
        }
        return headerId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderView(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderHolder headerHolder = (HeaderHolder)holder;
        bindHeader(headerHolder, position);
    }

    /**
     * Ignores positions beyond the data, leaving the header text as it was.
     */
    public void bindHeader(HeaderHolder holder,int position){
        if(position <= mData.size() - 1 && mData.size() != 0){
            NoticeHistory entity = mData.get(position);
            holder.headerTv.setText(entity.getMonthName());
        }
    }

    @Override
    public void bindView(AutoViewHolder holder, int position, NoticeHistory item) {
        final TextView nameTv = holder.getView(R.id.notice_name);
        final TextView contentTv = holder.getView(R.id.notice_content);
        final TextView timeTv = holder.getView(R.id.notice_time);
        // Type 10 shows the card label and type 20 the coupon label; any other type leaves the
        // name text untouched.
        switch (item.getNoticeType()){
            case 10:{
                nameTv.setText(R.string.marketing_notice_type_card);
                break;
            }
            case 20:{
                nameTv.setText(R.string.marketing_notice_type_coupon);
                break;
            }
        }
        contentTv.setText(item.getCardName());
        timeTv.setText(DateUtil.formatTime(item.getBeginTime()));
    }

    public HeaderHolder createHeaderView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.marketing_list_item_header, parent, false);
        return new HeaderHolder(view);
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView headerTv;

        public HeaderHolder(View itemView) {
            super(itemView);
            headerTv = (TextView)itemView.findViewById(R.id.item_header_tv);
        }
    }

}
