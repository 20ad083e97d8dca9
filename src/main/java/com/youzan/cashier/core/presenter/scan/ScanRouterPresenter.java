/*
 * Looks up route candidates for a scanned code and passes the filtered list to an attached scan
 * view. routeScan asks ScanRouterTask for candidates and maps the reply to drop entries without a
 * usable url. It then subscribes with a subscriber that calls showCandidates, or showLoadError on
 * a network error. Every request joins one CompositeSubscription, which detachView clears.
 * attachView must run before routeScan, because the view's context is read when the subscriber is
 * built.
 */
package com.youzan.cashier.core.presenter.scan;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.core.http.entity.ScanCandidateResult;
import com.youzan.cashier.core.http.task.ScanRouterTask;
import com.youzan.cashier.core.presenter.scan.interfaces.ScanRouterContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ScanRouterPresenter implements ScanRouterContract.IScanRouterPresenter {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ScanRouterTask task = new ScanRouterTask();
    private ScanRouterContract.IScanRouterView view;

    @Override
    public void detachView() {
        // clear() cancels pending requests but keeps the composite usable, so the presenter can be
        // attached and routed again.
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull ScanRouterContract.IScanRouterView view) {
        this.view = view;
    }

    public void routeScan(String code) {
        subscriptions.add(task.queryScanCandidates(code)
                .map(new Func1<List<ScanCandidateResult>, List<ScanCandidateResult>>() {
                    @Override
                    public List<ScanCandidateResult> call(List<ScanCandidateResult> scanCandidateResults) {
                        // A null or empty reply passes through unchanged, so showCandidates may
                        // receive null.
                        if (scanCandidateResults == null || scanCandidateResults.isEmpty()) return scanCandidateResults;
                        // Example: urls "", "//scrm/coupon/detail?x" and "//goods/1" leave only
                        // the last entry; null entries are skipped as well.
                        List<ScanCandidateResult> newResults = new ArrayList<>(scanCandidateResults.size());
                        for (ScanCandidateResult result : scanCandidateResults) {
                            if (result == null) continue;
                            if (TextUtils.isEmpty(result.url)) continue;
                            if (result.url.startsWith("//scrm/coupon/detail")) continue;  // coupon detail routes are not offered as candidates
                            newResults.add(result);
                        }
                        return newResults;
                    }
                })
                .subscribe(new NetProgressSubscriber<List<ScanCandidateResult>>(view.getContext()) {
                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        view.showLoadError();
                    }

                    public void onCandidates(List<ScanCandidateResult> scanCandidateResults) {
                        view.showCandidates(scanCandidateResults);
                    }

                    @Override
                    public void onNext(List<ScanCandidateResult> scanCandidateResults) {
                        onCandidates(scanCandidateResults);
                    }
                }));
    }
}
