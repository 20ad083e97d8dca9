/*
 * Pages through income details ten at a time and feeds them to the attached view. refresh resets
 * to page 1 and nextPage moves forward; both call loadDetails, which requests the current page and
 * adds its subscription to a composite that detachView cancels. A shared NetErrorToastUtil is
 * decremented on each failure and reset after each success, and its isExhausted result, read when
 * the request starts, is passed to each new subscriber.
 */
package com.youzan.cashier.core.presenter.income;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.IncomeDetailListItem;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.task.IncomeTask;
import com.youzan.cashier.core.presenter.income.interfaces.IIncomeDetailContract;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

import rx.subscriptions.CompositeSubscription;

public class IncomeDetailPresenter implements IIncomeDetailContract.IIncomeDetailPresenter {

    private IIncomeDetailContract.IIncomeDetailView view;

    /**
     * Starts at 0, so calling loadDetails before refresh requests page 0. A failed request moves
     * it back by one when it is above zero.
     */
    private int page;
    private int pageSize = 10;
    private NetErrorToastUtil errorToastUtil = NetErrorToastUtil.createDefault();
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.unsubscribe();
    }

    @Override
    public void attachView(@NonNull IIncomeDetailContract.IIncomeDetailView view) {
        this.view = view;

    }

    public void loadDetails() {
        IncomeTask incomeTask = new IncomeTask();
        subscriptions.add(
                incomeTask.getIncomeDetails(page, pageSize).subscribe(
                        new NetAlertSubscriber
                                (view.getContext(), errorToastUtil.isExhausted()) {
                            // A missing or empty list turns loading off. Otherwise loading stays
                            // on only for a full page: 10 items with pageSize 10 gives true, and 7
                            // gives false. showDetail receives page == 1 as its second argument,
                            // which is true only for the first page.
                            public void onDetailsLoaded(SimpleListResponse<IncomeDetailListItem> response) {
                                if (response == null || response.list == null
                                        || response.list.size() <= 0) {
                                    view.setLoading(false);
                                } else {
                                    view.setLoading(response.list.size() >= pageSize);
                                    view.showDetail(response.list, page == 1);
                                }
                                view.showLoading(false);
                                errorToastUtil.resetToDefault();
                            }

                            @Override
                            public void onNetError(NetException exception) {
                                super.onNetError(exception);
                                view.bindListeners();
                                view.showLoading(false);
                                errorToastUtil.decrementOnError(exception);
                                // Undoes the increment from nextPage so that the next call retries
                                // the same page: if page 3 fails, page drops to 2, and nextPage
                                // asks for 3 again.
                                if (page > 0) {
                                    page--;
                                }
                            }

                            @Override
                            public void onNext(Object o) {
                                onDetailsLoaded((SimpleListResponse) o);
                            }
                        })
        );
    }

    public void nextPage() {
        page++;
        loadDetails();
    }

    public void refresh() {
        page = 1;
        loadDetails();
    }
}
