/*
 * Contract for a screen that splits items into two lists with separate element types, T for
 * available and E for unavailable. It also has an empty state and a way to hide loading.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

import java.util.List;

public interface IMemberAvailableContract {

    interface IMemberAvailableListPresenter extends IPresenter<IMemberAvailableListView> {
    }

    interface IMemberAvailableListView<T, E> extends IView {

        void showAvailable(List<T> available);

        void showUnavailable(List<E> unavailable);

        void showEmpty();

        void hideLoading();
    }
}
