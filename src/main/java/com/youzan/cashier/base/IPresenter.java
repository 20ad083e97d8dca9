package com.youzan.cashier.base;

public interface IPresenter<V extends IView> {

    void attachView(V view);

    void detachView();
}
