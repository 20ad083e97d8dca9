/*
 * Loads the WeChat category list and submits the completed sync-card info, passing each result to
 * the attached view. Both requests run through SyncCardServiceTask with a progress subscriber
 * built from view.getContext(), so attachView must be called first. Their subscriptions are
 * gathered so that detachView can cancel them.
 */
package com.youzan.cashier.syncard.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.SyncCardInfo;
import com.youzan.cashier.core.http.entity.WeChatCategoryList;
import com.youzan.cashier.syncard.common.service.SyncCardServiceTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SyncCardServicePresenter implements IPresenter<SyncCardServicePresenter.ISyncCardServiceView> {

    private ISyncCardServiceView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * A shared task instance used for submission; category loading creates its own. The task class
     * has no fields, so both ways behave the same.
     */
    private SyncCardServiceTask serviceTask = new SyncCardServiceTask();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull ISyncCardServiceView view) {
        this.view = view;
    }

    public void loadWeChatCategories() {
        Subscription subscription = new SyncCardServiceTask()
                .fetchWeChatCategories()
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        onCategoriesLoaded((WeChatCategoryList) o);
                    }

                    public void onCategoriesLoaded(WeChatCategoryList categoryList) {
                        view.showWeChatCategories(categoryList);
                    }
                });
        subscriptions.add(subscription);
    }

    public void submitSyncCardInfo(SyncCardInfo syncCardInfo) {
        // Submission first uploads the protocol image, so one progress subscriber covers both the
        // upload and the submit.
        Subscription subscription = serviceTask.uploadProtocolAndSubmit(syncCardInfo)
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        // The Boolean is cast but its value is not checked, so any emitted value,
                        // true or false, leads to onSubmitSuccess.
                        onSubmitResult((Boolean) o);
                    }

                    public void onSubmitResult(Boolean aBoolean) {
                        view.onSubmitSuccess();
                    }
                });
        subscriptions.add(subscription);
    }

    public interface ISyncCardServiceView extends IView {

        void showWeChatCategories(WeChatCategoryList categoryList);

        void onSubmitSuccess();
    }
}
