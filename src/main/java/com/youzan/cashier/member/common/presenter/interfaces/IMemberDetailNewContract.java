/*
 * Contract for the new member detail screen. It has an empty presenter interface and a view that
 * shows one member of generic type T.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

/**
 * 新的会员详情
 */

public interface IMemberDetailNewContract {

    interface IMemberDetailNewPresenter extends IPresenter<IMemberDetailNewView> {
    }

    interface IMemberDetailNewView<T> extends IView {
        void showMember(T member);
    }
}
