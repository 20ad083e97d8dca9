/*
 * Fetches the marketing target members in one request and hands the list to an INoticeTargetView,
 * or calls onLoadError if the network call fails. attachView must come before loadTargets, since
 * the subscriber takes its context from the view. detachView unsubscribes any request still
 * running.
 */
package com.youzan.cashier.marketing.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.MarketingTargetMemberEntity;
import com.youzan.cashier.core.http.task.MarketingTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class NoticeTargetPresenter implements IPresenter<NoticeTargetPresenter.INoticeTargetView> {

    private INoticeTargetView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MarketingTask marketingTask = new MarketingTask();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull INoticeTargetView view) {
        this.view = view;
    }

    public void loadTargets() {
        // No paging: each call issues a new request, and the whole list goes to showTargets as
        // received.
        subscriptions.add(marketingTask.getMarketingTargetMembers()
                .subscribe(new NetProgressSubscriber<List<MarketingTargetMemberEntity>>(view.getContext()) {
                    @Override
                    public void onNext(List<MarketingTargetMemberEntity> targets) {
                        view.showTargets(targets);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        view.onLoadError();
                    }
                }));
    }

    public interface INoticeTargetView extends IView {
        void showTargets(List<MarketingTargetMemberEntity> targets);

        void onLoadError();
    }
}
