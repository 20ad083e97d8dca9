/*
 * Loads prepaid SKUs one page of 50 at a time, reading from the server when the network is
 * available and from the local PrepayCache otherwise. An online load also rewrites the cache: page
 * 1 wipes it, and every page then inserts its SKUs as rules, so offline reads see what was last
 * fetched. The page counter is shared by refresh, loadNextPage and the error handler, which rolls
 * it back when a load fails. The view's context is read when a load starts, so attachView must
 * come first.
 */
package com.youzan.cashier.core.presenter.prepay;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.http.entity.PrepaySkuEntity;
import com.youzan.cashier.core.http.entity.converter.PrepaySku2PrepayRule;
import com.youzan.cashier.core.http.task.PrepayTask;
import com.youzan.cashier.core.provider.PrepayCache;
import com.youzan.cashier.core.provider.table.PrepayRule;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PrepayListPresenter implements IPresenter<PrepayListPresenter.PrepayListView> {
    /**
     * Counts pages from 1. It moves up before a next-page load and back down when that load fails.
     */
    private int page = 1;
    /**
     * Set only by an online response and left unchanged by offline loads, so it stays null until
     * the first successful online fetch.
     */
    private String shareUrl;
    private PrepayListView view;
    private CompositeSubscription subscriptions;

    public PrepayListPresenter() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        // Unsubscribe, unlike clear, leaves the composite closed: any load started after this is
        // unsubscribed as soon as it is added.
        subscriptions.unsubscribe();
    }

    @Override
    public void attachView(@NonNull PrepayListView iView) {
        this.view = iView;
    }

    public boolean isFirstPage() {
        return page == 1;
    }

    public void loadNextPage() {
        // The counter moves before the request is made, because loadPage reads the field and has
        // no page argument.
        page += 1;
        loadPage();
    }

    public void refresh() {
        page = 1;
        loadPage();
    }

    /**
     * 读取列表数据
     */
    public void loadPage() {
        // The network state is sampled once, when loadPage runs, and decides for that whole load
        // whether the server or the cache is used.
        Subscription subscription = Observable.just(NetworkManager.getInstance().isNetworkAvailable())
            .flatMap(new Func1<Boolean, Observable<List<PrepaySku>>>() {
                @Override
                public Observable<List<PrepaySku>> call(Boolean networkAvailable) {
                    if (networkAvailable) {
                        return new PrepayTask().queryPrepaySkus(page, 50)
                            .map(new Func1<PrepaySkuEntity, List<PrepaySku>>() {
                                @Override
                                public List<PrepaySku> call(PrepaySkuEntity data) {
                                    List<PrepayRule> rules = new ArrayList<>();
                                    List<PrepaySku> result = new ArrayList<>();
                                    // A null response or an empty list gives an empty result and
                                    // no rules, but on page 1 the cache is still wiped below.
                                    if (data != null) {
                                        shareUrl = data.shareUrl;
                                        if (data.list != null && data.list.size() > 0) {
                                            result = data.list;
                                            for (PrepaySku sku : result) {
                                                rules.add(new PrepaySku2PrepayRule().convert(sku));
                                            }
                                        }
                                    }
                                    // Only the first page clears old rules, so the cache restarts
                                    // from the first page and later pages add to it.
                                    if (page == 1) {
                                        PrepayCache.deleteAllPrepayRules();
                                    }
                                    PrepayCache.insertPrepayRules(rules);
                                    return result;
                                }
                            });
                    } else {
                        // 从本地读取
                        return PrepayCache.loadPrepaySkus((page - 1) * 50, 50);
                    }
                }
            })
            .subscribe(new NetAlertSubscriber<List<PrepaySku>>(view.getContext()) {
                @Override
                public void onNetError(NetException e) {
                    super.onNetError(e);
                    // If page 3 fails, the counter drops back to 2 so the next loadNextPage asks
                    // for 3 again. Page 1 never goes below 1.
                    if (page > 1) {
                        page -= 1;
                    }
                    view.setRefreshing(false);
                }

                public void onSkus(@Nullable List<PrepaySku> prepaySkus) {
                    // A null or empty page skips showSkus, so the view keeps whatever it already
                    // shows and only hides load-more.
                    if (prepaySkus != null && prepaySkus.size() > 0) {
                        // A page of exactly 50 keeps load-more visible; 49 or fewer means this was
                        // the last page.
                        view.showLoadMore(prepaySkus.size() >= 50);
                        // isFirstPage tells the view whether to replace its list or append to it.
                        view.showSkus(prepaySkus, isFirstPage());
                    } else {
                        view.showLoadMore(false);
                    }
                    view.setRefreshing(false);
                }

                @Override
                public void onNext(List<PrepaySku> result) {
                    onSkus(result);
                }
            });
        subscriptions.add(subscription);
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public interface PrepayListView extends IView {
        void showSkus(@Nullable List<PrepaySku> skus, boolean isReset);

        void showLoadMore(boolean visibility);
    }
}
