/*
 * Loads bills page by page, either from the local order cache or from the remote bill service, and
 * turns either source into a pair of bill list and has-more flag for the view. applyFilter resets
 * to page 1 and loads, loadNextPage advances the page and loads, and setLocalMode picks the source
 * for later loads. The page counter is shared by request and result, so the view replaces its list
 * on page 1 and appends otherwise. A failed network load steps the page back, so a later next-page
 * call retries it.
 */
package com.youzan.cashier.bill.common.presenter;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.youzan.cashier.bill.common.presenter.interfaces.IBillListContract;
import com.youzan.cashier.bill.common.service.BillTask;
import com.youzan.cashier.core.http.entity.Bill;
import com.youzan.cashier.core.http.entity.BillGroup;
import com.youzan.cashier.core.http.entity.BillSearchFilter;
import com.youzan.cashier.core.http.entity.converter.PayInfo2Bill;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.provider.OrderCache;
import com.youzan.cashier.core.provider.table.PayInfo;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class BillListPresenter implements IBillListContract.IBillListPresenter {

    private CompositeSubscription subscriptions;
    private IBillListContract.IBillListView view;
    /**
     * Read at the start of each loadBills call; changing it does not reset the page.
     */
    private boolean localMode;
    private BillSearchFilter filter;
    /**
     * One-based page number, used for both the cache offset and the remote query.
     */
    private int page = 1;
    private NetErrorToastUtil errorToastUtil;

    public BillListPresenter() {
        this.subscriptions = new CompositeSubscription();
        this.errorToastUtil = NetErrorToastUtil.createDefault();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IBillListContract.IBillListView view) {
        this.view = view;
    }

    public void applyFilter(BillSearchFilter filter) {
        this.filter = filter;
        this.page = 1;
        loadBills();
    }

    public void setLocalMode(boolean flag) {
        this.localMode = flag;
    }

    public void loadBills() {
        Observable<Pair<List<Bill>, Boolean>> observable;

        if (localMode) {
            // Cached pay records are read in pages of 50
            int from = (page - 1) * 50;
            observable = OrderCache.searchPayInfos(from, 50, (filter == null ? null : filter.keyword))
                                   .map(new Func1<List<PayInfo>, Pair<List<Bill>, Boolean>>() {
                @Override
                public Pair<List<Bill>, Boolean> call(List<PayInfo> payInfoList) {
                    // A null or empty cache result maps to a null pair, which the subscriber shows
                    // as a null list with no more data.
                    if (payInfoList == null || payInfoList.isEmpty()) {
                        return null;
                    }
                    List<Bill> tempBillList = null;
                    PayInfo2Bill converter = new PayInfo2Bill();
                    // Rows the converter returns null for are skipped. The list is created lazily,
                    // so it stays null if no row converts.
                    for (PayInfo payInfo : payInfoList) {
                        Bill tempBill = converter.convert(payInfo);
                        if (tempBill != null) {
                            if (tempBillList == null) {
                                tempBillList = new ArrayList<>();
                            }
                            tempBillList.add(tempBill);
                        }
                    }
                    // More data is assumed only when exactly 50 bills converted; 50 rows with one
                    // failed conversion give 49 and end paging.
                    return new Pair<>(tempBillList,
                            (tempBillList != null && tempBillList.size() == 50));
                }
            });
        } else {
            observable = new BillTask().queryBills(filter, page).map(new Func1<SimpleListResponse<BillGroup>, Pair<List<Bill>, Boolean>>() {
                @Override
                public Pair<List<Bill>, Boolean> call(SimpleListResponse<BillGroup> simpleListResponse) {
                    List<Bill> billList = new ArrayList<>();
                    if (simpleListResponse.list != null) {
                        for (int i = 0; i < simpleListResponse.list.size(); i++) {
                            BillGroup group = simpleListResponse.list.get(i);
                            // Flattens the groups into one list, copying each group's amount and
                            // date onto its bills so the view can still show group values.
                            for (int j = 0; j < group.payInfos.size(); j++) {
                                group.payInfos.get(j).mGroupAmount = group.amount;
                                group.payInfos.get(j).mGroupTime = group.date;
                                billList.add(group.payInfos.get(j));
                            }
                        }
                    }
                    // For example, page 2 with size 20 and total 45 gives 40 < 45, so more pages
                    // exist; page 3 gives 60, which is not less than 45.
                    return new Pair<>(billList,
                            (simpleListResponse.page * simpleListResponse.size < simpleListResponse.total));
                }
            });
        }

        subscriptions.add(observable.subscribe(new NetSilentSubscriber<Pair<List<Bill>, Boolean>>() {
            @Override
            public void onNext(Pair<List<Bill>, Boolean> pairs) {
                onBillsLoaded(pairs);
            }

            public void onBillsLoaded(Pair<List<Bill>, Boolean> pair) {
                view.showHasMore(pair != null && pair.second.booleanValue());
                // page is read when the result arrives; page 1 tells the view to replace rather
                // than append.
                view.showBills(pair == null ? null : pair.first, page == 1);
                view.showLoading(false);
                errorToastUtil.resetToDefault();
            }

            @Override
            public void onNetError(NetException e) {
                super.onNetError(e);
                // Undoes the increment from loadNextPage so the failed page is requested again;
                // page never drops below 1.
                if (page > 1) {
                    page--;
                }
                view.showLoadError();
                view.showLoading(false);
                errorToastUtil.decrementOnError(e);
            }
        }));
    }

    public void loadNextPage() {
        page++;
        loadBills();
    }
}
