/*
 * Loads a paged list of activities for its view, ten per page. refresh resets the page to 1, and
 * loadNextPage advances it before each fetch. The page number in the response then replaces the
 * local one. A failed later page steps the counter back, so a retry asks for the same page again.
 * All requests share one CompositeSubscription, which detachView unsubscribes, and errorToastUtil
 * carries error-toast state across requests.
 */
package com.youzan.cashier.core.presenter.activities;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.ActivitiesListItem;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.http.task.ActivitiesTask;
import com.youzan.cashier.core.presenter.activities.interfaces.IActivitiesContract;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.mobile.zannet.exception.NetException;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ActivitiesPresenter implements IActivitiesContract.IActivitiesPresenter {

    private IActivitiesContract.IActivitiesView view;
    private CompositeSubscription subscriptions;
    private ActivitiesTask activitiesTask;
    /**
     * This is 0 until the first refresh; isFirstPage compares it with 1.
     */
    private int page;

    private NetErrorToastUtil errorToastUtil;

    public ActivitiesPresenter() {
        subscriptions = new CompositeSubscription();
        activitiesTask = new ActivitiesTask();
        errorToastUtil = NetErrorToastUtil.createDefault();
    }

    @Override
    public void detachView() {
        // After unsubscribe, a CompositeSubscription unsubscribes anything added later at once, so
        // loads after detach do nothing.
        subscriptions.unsubscribe();
    }

    @Override
    public void attachView(@NonNull IActivitiesContract.IActivitiesView view) {
        this.view = view;
    }

    public boolean isFirstPage() {
        return page == 1;
    }

    public void refresh() {
        page = 1;
        loadActivities();
    }

    public void loadNextPage() {
        // The counter moves before the fetch. For example, page 2 requests page 3, and a network
        // error puts it back to 2.
        page++;
        loadActivities();
    }

    private static final int PAGE_SIZE = 10;

    private void loadActivities() {
        // A view must be attached first, because view.getContext() is read here when the request
        // is built.
        subscriptions.add(activitiesTask.fetchActivities(page, PAGE_SIZE, 1)
                .subscribe(new NetToastSubscriber<SimpleListResponse<ActivitiesListItem>>(view.getContext(), errorToastUtil.isExhausted()) {
                    @Override
                    public void onNext(SimpleListResponse<ActivitiesListItem> response) {
                        if (response != null) {
                            // The server's page number overrides the local counter before
                            // isFirstPage is checked below.
                            page = response.page;
                            List<ActivitiesListItem> activities = response.list;
                            if (activities != null && !activities.isEmpty()) {
                                // A page holding at least PAGE_SIZE items may have more after it.
                                // For example, 10 items keeps paging on, while 7 items stops it.
                                view.setHasMore(activities.size() >= PAGE_SIZE);
                                // isFirstPage is true when the response says page 1, which tells
                                // the view to replace its list instead of appending.
                                view.showActivities(activities, isFirstPage());
                            } else {
                                // An empty page calls no showActivities, so the list already shown
                                // stays as it is.
                                view.setHasMore(false);
                            }
                        } else {
                            view.setHasMore(false);
                        }
                        view.showLoading(false);
                        errorToastUtil.resetToDefault();
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        // The first page is not decremented, so a failed refresh keeps the page at
                        // 1.
                        if (!isFirstPage()) {
                            page--;
                        }
                        view.showLoadError();
                        view.showLoading(false);
                        errorToastUtil.decrementOnError(e);
                    }
                }));
    }
}
