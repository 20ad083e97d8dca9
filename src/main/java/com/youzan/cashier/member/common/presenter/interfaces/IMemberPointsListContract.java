/*
 * Contract used by MemberPointsListPresenter. showItems receives each page, with isRefresh true
 * for page 1, and setHasMore is true when a page holds 50 rules.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IMemberPointsListContract {

    interface IMemberPointsListPresenter extends IPresenter<IMemberPointsListView> {
    }

    interface IMemberPointsListView<T> extends IView {
        void showItems(T items, boolean isRefresh);

        void setHasMore(boolean hasMore);
    }
}
