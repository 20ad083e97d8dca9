/*
 * Loads notice history ten entries per page, from the network when it is reachable and from the
 * local NoticeHistoryCache otherwise. Network pages arrive grouped by month; they are flattened
 * into one list, each entry is tagged with its month, and the list is saved to the cache. Whatever
 * the cache save or query emits then goes to the view. pageNo and hasMore carry paging state
 * between calls: refresh resets to page 1, loadMore advances only while hasMore is true, and a
 * failed load steps pageNo back. attachView has to be called before any load because the
 * subscriber reads view.getContext().
 */
package com.youzan.cashier.marketing.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.http.entity.NoticeHistory;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.task.MarketingTask;
import com.youzan.cashier.core.provider.NoticeHistoryCache;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class NoticeHistoryPresenter implements IPresenter<NoticeHistoryPresenter.INoticeHistoryView>{

    private INoticeHistoryView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MarketingTask marketingTask = new MarketingTask();
    /**
     * 1-based page index. Page 1 results replace the view's list, and later pages are appended.
     */
    private int pageNo = 1;
    /**
     * Starts false, so loadMore does nothing until a load has returned a full page.
     */
    private boolean hasMore = false;

    /**
     * 将已分组的历史记录平铺为列表形式
     */
    private List<NoticeHistory.History> flattenHistories(List<NoticeHistory> historyList) {
        // A null input yields an empty list. Example: month A with 2 entries and month B with 3
        // give 5 entries in order, the first two with extra A and the rest with extra B.
        List<NoticeHistory.History> histories = new ArrayList<>();
        if (historyList == null) return histories;

        //平铺二维列表为一维列表
        for (NoticeHistory history : historyList) {
            for (int i = 0; i < history.result.size(); i++) {
                NoticeHistory.History historyDetail = history.result.get(i);

                //因为历史记录以月来分组，所以将月份信息设置为extra，用以列表中的分组
                historyDetail.extra = history.monthName;
                histories.add(historyDetail);
            }
        }
        return histories;
    }

    private void loadHistories() {
        // Network availability is read once, when this chain is built, and decides the source for
        // this request.
        subscriptions.add(Observable.just(NetworkManager.getInstance().isNetworkAvailable())
                .flatMap(new Func1<Boolean, Observable<List<com.youzan.cashier.core.provider.table.NoticeHistory>>>() {
                    @Override
                    public Observable<List<com.youzan.cashier.core.provider.table.NoticeHistory>> call(Boolean netAvailable) {
                        //有网络时从网络加载并存入数据库缓存；无网络时分页读取数据库中缓存数据
                        if (netAvailable) {
                            return marketingTask.getNoticeHistory(pageNo, 10)
                                    .flatMap(new Func1<SimpleListResponse<NoticeHistory>, Observable<List<com.youzan.cashier.core.provider.table.NoticeHistory>>>() {
                                        @Override
                                        public Observable<List<com.youzan.cashier.core.provider.table.NoticeHistory>> call(SimpleListResponse<NoticeHistory> response) {
                                            // The fetched page is flattened, converted to cache
                                            // entities and saved. The save's emission, not the raw
                                            // response, becomes the page shown.
                                            return NoticeHistoryCache.save(NoticeHistoryCache.toEntities(flattenHistories(response.list)));
                                        }
                                    });
                        }

                        // Offline, the cache is read by offset: page 3 gives offset (3 - 1) * 10 =
                        // 20 with limit 10.
                        return NoticeHistoryCache.query((pageNo - 1) * 10, 10);
                    }
                })
                .subscribe(new NetProgressSubscriber<List<com.youzan.cashier.core.provider.table.NoticeHistory>>(view.getContext()) {
                    @Override
                    public void onNext(List<com.youzan.cashier.core.provider.table.NoticeHistory> histories) {
                        // A page counts as full when it holds 10 or more items. Exactly 10 sets
                        // hasMore, so the next page may come back empty.
                        hasMore = histories != null && histories.size() >= 10;
                        view.setHasMore(hasMore);
                        if (pageNo == 1) {
                            view.showHistories(histories);
                        } else {
                            view.appendHistories(histories);
                        }
                        view.showLoading(false);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        // Stepping back undoes loadMore's increment, so a retry requests the same
                        // page. Page 1 is never decremented.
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
        // Unsubscribes pending loads; the view reference is kept.
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull INoticeHistoryView view) {
        this.view = view;
    }

    public void loadMore() {
        if (!hasMore) {
            //没有更多数据
            return;
        }

        // Incremented before loading, because loadHistories reads pageNo both to choose the page
        // and to decide between replace and append.
        pageNo++;
        loadHistories();
    }

    public void refresh() {
        pageNo = 1;
        loadHistories();
    }

    /**
     * Callbacks driven by loadHistories. setHasMore comes first, then showHistories for page 1 or
     * appendHistories for later pages, then showLoading(false); failures call onLoadError.
     */
    public interface INoticeHistoryView extends IView{
        void onLoadError();
        void setHasMore(boolean more);
        void showHistories(List<com.youzan.cashier.core.provider.table.NoticeHistory> histories);
        void appendHistories(List<com.youzan.cashier.core.provider.table.NoticeHistory> histories);
    }
}
