/*
 * Loads member points rules page by page into a list view. Every page request uses a fixed size of
 * 50. The page field is the only paging state: refresh resets it to 1, nextPage increments it, and
 * loadPoints reads it. When online, each page comes from the server and is copied into
 * MemberPointsRuleCache, which is cleared on page 1. When offline, the same page is sliced out of
 * that cache. The view gets the items, a has-more flag and setLoading(false) after each load or
 * failure. All work is tracked in one CompositeSubscription that detachView cancels.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.http.entity.MemberPointsEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.provider.MemberPointsRuleCache;
import com.youzan.cashier.core.provider.table.MemberPointsRule;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberPointsListContract;
import com.youzan.cashier.member.common.service.MemberPointsTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class MemberPointsListPresenter implements IMemberPointsListContract.IMemberPointsListPresenter {

    public IMemberPointsListContract.IMemberPointsListView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private MemberPointsTask task = new MemberPointsTask();

    /**
     * Current 1-based page. It starts at 0, so refresh must run before the first nextPage for
     * paging to begin at page 1.
     */
    public int page;

    @Override
    public void detachView() {
        task = null;
        subscriptions.unsubscribe();
    }

    /**
     * Neither argument is read. The request uses the page field and a fixed size of 50, so callers
     * must set page before calling.
     */
    public void loadPoints(final int page, int pageSize) {
        subscriptions.add(Observable.just(NetworkManager.getInstance().isNetworkAvailable())
                .flatMap(new Func1<Boolean, Observable<List<MemberPointsEntity>>>() {
                    @Override
                    public Observable<List<MemberPointsEntity>> call(Boolean isNetwork) {
                        // Online: fetch page N of 50 from the server. Offline: read 50 cached rows
                        // starting at offset (page - 1) * 50; page 3, for example, reads rows 100
                        // to 149. Both branches emit a List of MemberPointsEntity.
                        return isNetwork ? task.queryPointRules(MemberPointsListPresenter.this.page, 50)
                                .flatMap(new Func1<SimpleListResponse<MemberPointsEntity>, Observable<List<MemberPointsEntity>>>() {
                                    @Override
                                    public Observable<List<MemberPointsEntity>> call(SimpleListResponse<MemberPointsEntity> simpleListResponse) {
                                        // Clearing on page 1 keeps the cache equal to the server's
                                        // current first pages. Later pages are appended, so the
                                        // offline offsets line up with the server pages.
                                        if (MemberPointsListPresenter.this.page == 1) {
                                            MemberPointsRuleCache.clear();
                                        }
                                        // The cache write runs separately under a silent
                                        // subscriber. The list is emitted without waiting for the
                                        // write to finish.
                                        subscriptions.add(MemberPointsRuleCache.saveRules(MemberPointsRuleCache.toRules(simpleListResponse.list))
                                                .subscribe(new NetSilentSubscriber()));
                                        return Observable.just(simpleListResponse.list);
                                    }
                                }) : MemberPointsRuleCache.queryRules((MemberPointsListPresenter.this.page - 1) * 50, 50)
                                .map(new Func1<List<MemberPointsRule>, List<MemberPointsEntity>>() {
                                    @Override
                                    public List<MemberPointsEntity> call(List<MemberPointsRule> rules) {
                                        return MemberPointsRuleCache.toEntities(rules);
                                    }
                                });
                    }
                })
                .subscribe(new NetAlertSubscriber(view.getContext()) {
                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        // Rolls back the increment from nextPage, so the next nextPage asks for
                        // the same page again. For example, a failure while loading page 3 sets
                        // page to 2, and the retry requests 3. Page 1 is never rolled back.
                        if (MemberPointsListPresenter.this.page > 1) {
                            MemberPointsListPresenter.this.page--;
                        }
                        MemberPointsListPresenter.this.view.setLoading(false);
                    }

                    // A full page of 50 means there may be more. A short page, including an empty
                    // one, turns further loading off.
                    public void showList(List<MemberPointsEntity> list) {
                        //注意处理hasMore 逻辑
                        MemberPointsListPresenter.this.view.setHasMore(list.size() >= 50);
                        // Page 1 is passed as a refresh, so the view replaces its items; later
                        // pages are passed as not a refresh.
                        MemberPointsListPresenter.this.view.showItems(list, MemberPointsListPresenter.this.page == 1);
                        MemberPointsListPresenter.this.view.setLoading(false);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        MemberPointsListPresenter.this.view.setLoading(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        showList((List<MemberPointsEntity>) o);
                    }
                }));
    }

    @Override
    public void attachView(@NonNull IMemberPointsListContract.IMemberPointsListView view) {
        this.view = view;
    }


    /**
     * 加载下一页数据
     */
    public void nextPage() {
        // Increment first, then load; onNetError undoes this if the request fails.
        page++;
        loadPoints(page, 50);
    }

    /**
     * 刷新时重置page并重新加载
     */
    public void refresh() {
        // Resetting to 1 also makes the online branch clear the cache before saving the fresh
        // first page.
        page = 1;
        loadPoints(page, 50);
    }
}
