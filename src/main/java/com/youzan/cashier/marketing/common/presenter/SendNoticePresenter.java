/*
 * Submits a MarketingNoticeSaveRequest through MarketingTask and tells the ISendNoticeView when
 * the save succeeds.
 */
package com.youzan.cashier.marketing.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.request.MarketingNoticeSaveRequest;
import com.youzan.cashier.core.http.task.MarketingTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class SendNoticePresenter implements IPresenter<SendNoticePresenter.ISendNoticeView> {

    private ISendNoticeView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MarketingTask marketingTask = new MarketingTask();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull ISendNoticeView view) {
        this.view = view;
    }

    public void sendNotice(MarketingNoticeSaveRequest request) {
        // Each call subscribes a new request, so repeated calls send repeated saves.
        subscriptions.add(marketingTask.saveMarketingNotice(request)
                .subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
                    @Override
                    public void onNext(Object response) {
                        view.onSendSuccess();
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                    }
                }));
    }

    public interface ISendNoticeView extends IView {
        void onSendSuccess();
    }
}
