package com.youzan.cashier.marketing.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.MarketingNoticeRecord;
import com.youzan.cashier.core.http.entity.request.MarketingNoticeSaveRequest;
import com.youzan.cashier.marketing.R;
import com.youzan.cashier.marketing.common.presenter.NoticeListPresenter;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * //marketing/notice_list：会员卡通知、优惠券通知的发送结果（各渠道发送、送达人数），长按删除
 */
public class NoticeListActivity extends AbsBackActivity implements NoticeListPresenter.INoticeListView {

    private NoticeListPresenter presenter;
    private final List<MarketingNoticeRecord> notices = new ArrayList<>();
    private QuickAdapter<MarketingNoticeRecord> adapter;
    private View emptyView;

    @Override
    protected IPresenter createPresenter() {
        presenter = new NoticeListPresenter(true);
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.marketing_activity_notice_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.marketing_notice_list_title);
        emptyView = findViewById(R.id.marketing_record_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.marketing_record_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuickAdapter<MarketingNoticeRecord>(R.layout.marketing_list_item_notice, notices) {
            @Override
            public void bindView(AutoViewHolder holder, int position, final MarketingNoticeRecord item) {
                holder.getTextView(R.id.notice_name).setText(item.cardName);
                holder.getTextView(R.id.notice_content).setText(sendResult(item));
                holder.getTextView(R.id.notice_time).setText(DateUtil.formatTime(item.beginTime));
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        presenter.deleteNotice(item.taskId);
                        return true;
                    }
                });
            }
        };
        list.setAdapter(adapter);
        ((RadioGroup) findViewById(R.id.marketing_notice_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                presenter.setCompact(checkedId == R.id.marketing_notice_type_card);
                presenter.reload();
            }
        });
        presenter.refresh();
    }

    private String sendResult(MarketingNoticeRecord record) {
        List<String> parts = new ArrayList<>();
        if (record.sendResult != null) {
            for (MarketingNoticeRecord.SendResultEntity result : record.sendResult) {
                parts.add(getString(R.string.marketing_send_result_format, getString(result.channel == MarketingNoticeSaveRequest.CHANNEL_SMS
                        ? R.string.marketing_send_way_sms : R.string.marketing_send_way_wechat), result.sendNum, result.recNum));
            }
        }
        return TextUtils.join("  ", parts);
    }

    @Override
    public void onLoadError() {
        emptyView.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        adapter.setHasMore(hasMore);
    }

    @Override
    public void showNotices(int pageNo, List<MarketingNoticeRecord> list) {
        if (pageNo == 1) {
            notices.clear();
        }
        if (list != null) {
            notices.addAll(list);
        }
        adapter.setData(notices);
        emptyView.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDeleteResult(boolean success) {
        if (success) {
            presenter.reload();
        } else {
            ToastUtil.show(R.string.marketing_delete_failed);
        }
    }

    @NonNull
    @Override
    public android.content.Context getContext() {
        return this;
    }
}
