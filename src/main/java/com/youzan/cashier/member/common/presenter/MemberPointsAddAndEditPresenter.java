/*
 * Sends a member points rule to the server, either to create it or to update it, and tells the
 * attached view when the request succeeds. attachView must be called first, because both requests
 * read the view's context for a progress subscriber and call back into the view. Every request
 * goes into one shared CompositeSubscription, so detachView cancels whatever is still running.
 * detachView also drops the task, so no request may start after detaching.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.MemberPointsEntity;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberpointsAddAndEditContract;
import com.youzan.cashier.member.common.service.MemberPointsTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class MemberPointsAddAndEditPresenter implements IMemberpointsAddAndEditContract.IMemberpointsAddAndEditPresenter {

    private IMemberpointsAddAndEditContract.IMemberpointsAddAndEditView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private MemberPointsTask task = new MemberPointsTask();

    @Override
    public void detachView() {
        subscriptions.unsubscribe();
        task = null;
    }

    /**
     * Creates a rule. Only onNext is overridden, so the view learns of success through
     * onSaveSuccess, and failures are left to NetProgressSubscriber's own handling.
     */
    public void addPoints(MemberPointsEntity pointsEntity) {
        subscriptions.add(task.addPointRule(pointsEntity)
                .subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        view.onSaveSuccess();
                    }
                }));
    }

    @Override
    public void attachView(@NonNull IMemberpointsAddAndEditContract.IMemberpointsAddAndEditView view) {
        this.view = view;
    }

    /**
     * 编辑积分规则逻辑
     */
    public void editPoints(MemberPointsEntity pointsEntity) {
        // Same flow as addPoints, but calls the update endpoint and reports through onEditSuccess.
        subscriptions.add(task.updatePointRule(pointsEntity)
                .subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        view.onEditSuccess();
                    }
                }));
    }
}
