/*
 * Pairs a view that shows a version check result with a presenter that runs the check.
 */
package com.youzan.cashier.core.presenter.mine.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.VersionResult;

public interface IVersionCheckContract {

    interface IVersionCheckView extends IView {

        void showVersionResult(VersionResult result);

    }

    interface IVersionCheckPresenter extends IPresenter<IVersionCheckView> {

        void checkVersion();
    }
}
