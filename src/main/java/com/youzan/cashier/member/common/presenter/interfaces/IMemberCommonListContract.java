/*
 * Generic list contract. The view receives a whole payload of type T, flagged as first page or
 * not, and a has-more flag for paging.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IMemberCommonListContract {

    interface IMemberCommonListPresenter extends IPresenter<IMemberCommonListView> {
    }

    interface IMemberCommonListView<T> extends IView {
        void showItems(T members, boolean isFirstPage);

        void setHasMore(boolean hasMore);
    }
}
