/*
 * Loads pages of marketing notice records and deletes a notice through MarketingTask, reporting
 * results to an INoticeListView. The compact flag selects the notice type sent with each load.
 * pageNo tracks the page: refresh and reload reset it, and loadMore advances it. The response's
 * own page number is handed to the view along with the list, and a failed load steps pageNo back.
 */
package com.youzan.cashier.marketing.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.MarketingNoticeRecord;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.task.MarketingTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class NoticeListPresenter implements IPresenter<NoticeListPresenter.INoticeListView> {

    private INoticeListView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MarketingTask marketingTask = new MarketingTask();
    private int pageNo = 1;
    private int pageSize = 10;
    private boolean compact;

    public NoticeListPresenter(boolean compact) {
        this.compact = compact;
    }

    private void loadNotices() {
        // compact picks type 10, otherwise 20. It is read on every load, so setCompact takes
        // effect on the next request without resetting pageNo.
        int noticeType = compact ? 10 : 20;

        subscriptions.add(marketingTask.getMarketingNoticeRecords(noticeType, pageNo, pageSize)
                .subscribe(new NetProgressSubscriber<SimpleListResponse<MarketingNoticeRecord>>(view.getContext()) {
                    @Override
                    public void onNext(SimpleListResponse<MarketingNoticeRecord> response) {
                        // More exist while total exceeds the items covered so far: total 25, page
                        // 2, size 10 gives 25 > 20, true; page 3 gives 25 > 30, false.
                        view.setHasMore(response.total > response.page * response.size);
                        // The response's page, not pageNo, tells the view which page it received.
                        view.showNotices(response.page, response.list);
                        view.showLoading(false);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        // Undoes loadMore's increment so the failed page is requested again next
                        // time; page 1 stays at 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        view.onLoadError();
                        view.showLoading(false);
                    }
                }));
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull INoticeListView view) {
        this.view = view;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void loadMore() {
        // Advances without consulting the last hasMore result.
        pageNo++;
        loadNotices();
    }

    public void refresh() {
        pageNo = 1;
        loadNotices();
    }

    /**
     * 重新加载第一页
     */
    public void reload() {
        pageNo = 1;
        loadNotices();
    }

    public void deleteNotice(long id) {
        // Sends status 40 for the given id. The outcome goes to onDeleteResult as true or false,
        // and the list is not reloaded here.
        subscriptions.add(marketingTask.updateMarketingTaskStatus(40, id)
                .subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        view.onDeleteResult(true);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);

                        view.onDeleteResult(false);
                    }
                }));
    }

    public boolean isCompact() {
        return compact;
    }

    public interface INoticeListView extends IView{
        void onLoadError();

        void setHasMore(boolean hasMore);

        void showNotices(int pageNo, List<MarketingNoticeRecord> record);

        void onDeleteResult(boolean success);
    }
}
