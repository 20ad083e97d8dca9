/*
 * Parses a begin and end time string into epoch milliseconds, sends an export request with the
 * payee through BillTask, and tells the attached view whether to keep showing export progress.
 * attachView must run before exportBills, because the subscriber reads the view's context and
 * calls back into the view. detachView clears pending requests and drops the task reference.
 */
package com.youzan.cashier.bill.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillExportContract;
import com.youzan.cashier.bill.common.service.BillTask;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.BillExportEntity;
import com.youzan.cashier.core.http.entity.request.BillExportRequest;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.subscriptions.CompositeSubscription;

public class BillExportPresenter implements IBillExportContract.IBillExportPresenter {

    private CompositeSubscription subscriptions;
    private IBillExportContract.IBillExportView view;
    private BillTask billTask;

    public BillExportPresenter() {
        subscriptions = new CompositeSubscription();
        billTask = new BillTask();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        billTask = null;
    }

    @Override
    public void attachView(@NonNull IBillExportContract.IBillExportView view) {
        this.view = view;
    }

    /**
     * Both strings must match the two-digit-year pattern "yy-MM-dd HH:mm". If either fails to
     * parse, only a toast is shown and no request is sent.
     */
    public void exportBills(String beginDate, String endDate, String payee) {
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.CHINA);
        try {
            Date begin = format.parse(beginDate);
            Date end = format.parse(endDate);
            // getTime yields milliseconds since the epoch, so the request carries numeric bounds
            // rather than the input strings.
            BillExportRequest request = new BillExportRequest(begin.getTime(), end.getTime(), payee);
            subscriptions.add(
                    billTask.exportBills(request)
                    .subscribe(new NetProgressSubscriber<BillExportEntity>(view.getContext()) {
                        @Override
                        public void onNext(BillExportEntity billExportEntity) {
                            onExportResult(billExportEntity);
                        }

                        public void onExportResult(BillExportEntity result) {
                            // Progress stays visible for every status value except 2; a status of
                            // 2 hides it.
                            view.showExportProgress(result.status != 2);
                        }
                    }));

        } catch (ParseException e) {
            ToastUtil.show(R.string.params_error);
        }
    }
}
