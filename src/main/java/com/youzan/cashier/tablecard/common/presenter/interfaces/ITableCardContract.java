package com.youzan.cashier.tablecard.common.presenter.interfaces;

import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.TableCard;

import java.util.List;

public interface ITableCardContract {

    interface ITableCardEditView extends IView {
        void onEditSuccess();

        void onEditFailed(String errorMsg);
    }

    interface ITableCardListView extends IView {
        void showTableCards(List<TableCard> tableCards);
    }

    interface IBindTableCardView extends IView {
        void onBindSuccess(TableCard tableCard);
    }
}
