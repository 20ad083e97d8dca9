package com.youzan.cashier.core.presenter.personal;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.Person;
import com.youzan.cashier.core.http.entity.Shop;
import com.youzan.cashier.core.http.task.PersonalTask;
import com.youzan.cashier.core.presenter.personal.interfaces.IPersonalContract;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class PersonalPresenter implements IPersonalContract.IPersonalPresenter {

    private IPersonalContract.IPersonalView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private PersonalTask personalTask = new PersonalTask();

    @Override
    public void attachView(@NonNull IPersonalContract.IPersonalView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void updateAvatar(String imgPath) {
        subscriptions.add(personalTask.uploadShopLogo(imgPath).subscribe(new NetProgressSubscriber<Shop>(view.getContext()) {
            @Override
            public void onNext(Shop shop) {
                view.onAvatarUpdated(shop);
            }
        }));
    }

    @Override
    public void loadPersonInfo() {
        subscriptions.add(personalTask.getPerson().subscribe(new NetAlertSubscriber<Person>(view.getContext()) {
            @Override
            public void onNext(Person person) {
                view.showPerson(person);
            }
        }));
    }
}
