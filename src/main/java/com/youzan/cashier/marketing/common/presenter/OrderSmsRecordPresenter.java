/*
 * Loads order SMS send records ten per page and gives the view a flat list. The server groups
 * records by date, and each record receives its group's date before being collected. pageNo is 1
 * on refresh, advanced by loadMore and stepped back after a failed load. showRecords is told to
 * replace its list only when pageNo is 1.
 */
package com.youzan.cashier.marketing.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.OrderSmsRecordEntity;
import com.youzan.cashier.core.http.entity.OrderSmsRecordListEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.task.MarketingTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class OrderSmsRecordPresenter implements IPresenter<OrderSmsRecordPresenter.IOrderSmsRecordView> {

    private IOrderSmsRecordView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MarketingTask marketingTask = new MarketingTask();
    private int pageNo = 1;

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IOrderSmsRecordView view) {
        this.view = view;
    }

    public void loadMore() {
        pageNo++;
        loadRecords();
    }

    public void refresh() {
        pageNo = 1;
        loadRecords();
    }

    /**
     * Public, so it can also be called directly to request the current pageNo again without
     * changing it.
     */
    public void loadRecords() {
        subscriptions.add(marketingTask.getOrderSmsRecords(pageNo, 10)
                .subscribe(new NetProgressSubscriber<SimpleListResponse<OrderSmsRecordListEntity>>(view.getContext()) {
                    @Override
                    public void onNext(SimpleListResponse<OrderSmsRecordListEntity> listEntitySimpleListResponse) {
                        // More exist while total > page * size: total 12, page 1, size 10 gives 12
                        // > 10, so more exist.
                        boolean hasMore = listEntitySimpleListResponse.total > listEntitySimpleListResponse.page * listEntitySimpleListResponse.size;
                        view.setHasMore(hasMore);

                        List<OrderSmsRecordEntity> records = new ArrayList<>();
                        // A null list gives an empty records list. Example: groups dated D1 with 2
                        // records and D2 with 1 give 3 records, the first two with date D1.
                        if (listEntitySimpleListResponse.list != null) {
                            for (int i = 0; i < listEntitySimpleListResponse.list.size(); i++) {
                                OrderSmsRecordListEntity record = listEntitySimpleListResponse.list.get(i);
                                for (int j = 0; j < record.records.size(); j++) {
                                    //拼装日期字段
                                    record.records.get(j).date = record.date;
                                    records.add(record.records.get(j));
                                }
                            }
                        }

                        // pageNo == 1 marks a refresh, so the view replaces its list rather than
                        // appending.
                        view.showRecords(records, pageNo == 1);
                        view.showLoading(false);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        // Reverting the increment lets the next loadMore request the failed page
                        // again.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        view.onLoadError();
                        view.showLoading(false);
                    }
                })
        );
    }

    public interface IOrderSmsRecordView extends IView{
        void onLoadError();

        void showRecords(List<OrderSmsRecordEntity> records, boolean refresh);

        void setHasMore(boolean hasMore);
    }
}
