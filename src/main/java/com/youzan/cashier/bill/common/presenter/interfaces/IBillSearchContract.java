/*
 * Declares only a view that receives a list of cashier search results; no presenter interface is
 * paired with it here.
 */
package com.youzan.cashier.bill.common.presenter.interfaces;

import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CashierListItem;

import java.util.List;

public interface IBillSearchContract {

    public interface IBillSearchView extends IView {

        /**
         * 展示搜索结果
         */
        void showSearchResults(List<CashierListItem> searchResults);
    }

}
