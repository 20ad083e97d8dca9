/*
 * Contract for a paged bill list. The view receives each page of bills, whether more pages exist,
 * and load failures. The presenter declares no methods beyond attaching and detaching the view.
 */
package com.youzan.cashier.bill.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Bill;

import java.util.List;

public interface IBillListContract {

    public interface IBillListView extends IView {

        /**
         * 展示查询结果
         */
        void showBills(List<Bill> bills, boolean showFirst);

        /**
         * 是否有更多数据
         */
        void showHasMore(boolean hasMore);

        /**
         * 加载失败
         */
        void showLoadError();
    }

    public interface IBillListPresenter extends IPresenter<IBillListView> {

    }
}
