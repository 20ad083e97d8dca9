/*
 * Contract for authorizing a return. The presenter takes a username and password through
 * grantAuth. The view is told the result as an error, a text message, or a list of grant entries.
 */
package com.youzan.cashier.bill.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.GrantAuthResponseEntity;

import java.util.List;

public interface IBillReturnGrantAuthContract {

    public interface IBillReturnGrantAuthView extends IView {

        void showError();

        void showGrantAuthMessage(String textMessage);

        void showGrantAuthList(List<GrantAuthResponseEntity> items);

    }

    public interface IBillReturnGrantAuthPresenter extends IPresenter<IBillReturnGrantAuthView> {

        void grantAuth(String username, String password);

    }

}
