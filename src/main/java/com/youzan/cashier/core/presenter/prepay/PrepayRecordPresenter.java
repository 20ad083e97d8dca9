/*
 * Loads pages of 10 prepay records together with summary stats, online through PrepayTask and
 * offline from PrepayCache. An online page is saved into the cache before it is emitted, and
 * offline pages are rebuilt into the same entity shape, so the subscriber handles both paths
 * alike. Paging state lives in one counter that refresh resets, loadNextPage advances and a failed
 * load rolls back. attachView must come before a load, and detachView closes the composite for
 * good.
 */
package com.youzan.cashier.core.presenter.prepay;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.http.entity.PrepayRecordEntity;
import com.youzan.cashier.core.http.task.PrepayTask;
import com.youzan.cashier.core.provider.PrepayCache;
import com.youzan.cashier.core.provider.table.PrepayRecord;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PrepayRecordPresenter implements IPresenter<PrepayRecordPresenter.PrepayRecordView> {

    /**
     * Counts pages from 1. It is shared by the paging methods and the error rollback, and it
     * decides reset versus append in the view.
     */
    private int page = 1;
    private PrepayRecordView view;
    private CompositeSubscription subscriptions;

    public PrepayRecordPresenter() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        // Once unsubscribed, the composite cancels any subscription added later, so loads after
        // detach deliver nothing.
        subscriptions.unsubscribe();
    }

    @Override
    public void attachView(@NonNull PrepayRecordView iView) {
        this.view = iView;
    }

    public boolean isFirstPage() {
        return page == 1;
    }

    public void loadNextPage() {
        // The counter is advanced first because loadPage reads the field directly.
        page += 1;
        loadPage();
    }

    public void refresh() {
        page = 1;
        loadPage();
    }

    public void loadPage() {
        // The network state is read once here, when loadPage runs, and chooses the source for this
        // page.
        Subscription subscription = Observable.just(NetworkManager.getInstance().isNetworkAvailable())
            .flatMap(new Func1<Boolean, Observable<PrepayRecordEntity>>() {
                @Override
                public Observable<PrepayRecordEntity> call(Boolean networkAvailable) {
                    if (networkAvailable) {
                        return new PrepayTask()
                            .queryPrepayRecords(page, 10, "")
                            .flatMap(new Func1<PrepayRecordEntity, Observable<PrepayRecordEntity>>() {
                                @Override
                                public Observable<PrepayRecordEntity> call(final PrepayRecordEntity data) {
                                    // The page's records are written to the cache first; the
                                    // save's own result is discarded and the original response is
                                    // emitted.
                                    return PrepayCache.saveRecordEntities(data.list)
                                        .map(new Func1<List<PrepayRecord>, PrepayRecordEntity>() {
                                            @Override
                                            public PrepayRecordEntity call(List<PrepayRecord> list) {
                                                return data;
                                            }
                                        });
                                }
                            });
                    } else {
                        // 从本地读取
                        return PrepayCache.loadPrepayRecords((page - 1) * 10, 10)
                            .map(new Func1<List<PrepayRecord>, PrepayRecordEntity>() {
                                @Override
                                public PrepayRecordEntity call(List<PrepayRecord> records) {
                                    // Turns the cached rows back into the response entity so the
                                    // subscriber needs no offline branch.
                                    return PrepayCache.toPrepayRecordEntity(records);
                                }
                            });
                    }
                }
            })
            .subscribe(new NetProgressSubscriber<PrepayRecordEntity>(view.getContext()) {
                @Override
                public void onNetError(NetException e) {
                    super.onNetError(e);
                    // A failed page 4 drops the counter to 3 so a retry fetches 4 again, and page
                    // 1 stays at 1.
                    if (page > 1) {
                        page -= 1;
                    }
                    view.setRefreshing(false);
                }

                public void onRecords(PrepayRecordEntity result) {
                    if (result != null) {
                        List<PrepayRecordEntity.RecordEntity> entities = result.list;
                        // The stats are pushed on every page, not only the first, so the last
                        // loaded page's stats are what the view shows.
                        view.showStat(result.skuRecordStatWrapper);
                        // Ten or more entries keep load-more visible; a short or null list hides
                        // it.
                        view.showLoadMore(entities != null && entities.size() >= 10);
                        // Called even when the list is null, unlike the null-result branch, which
                        // only hides load-more.
                        view.showRecords(entities, isFirstPage());
                    } else {
                        view.showLoadMore(false);
                    }
                    view.setRefreshing(false);
                }

                @Override
                public void onNext(PrepayRecordEntity result) {
                    onRecords(result);
                }
            });
        subscriptions.add(subscription);
    }

    public interface PrepayRecordView extends IView {
        void showStat(@Nullable PrepayRecordEntity.SkuRecordStatWrapperEntity stat);

        void showRecords(@Nullable List<PrepayRecordEntity.RecordEntity> records, boolean isReset);

        void showLoadMore(boolean visibility);
    }
}
