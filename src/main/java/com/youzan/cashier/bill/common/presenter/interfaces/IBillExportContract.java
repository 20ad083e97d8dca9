/*
 * Pairs a view that switches an export progress indicator on and off with a presenter that adds
 * nothing to the base presenter contract.
 */
package com.youzan.cashier.bill.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IBillExportContract {

    public interface IBillExportView extends IView {

        void showExportProgress(boolean isExporting);
    }

    public interface IBillExportPresenter extends IPresenter<IBillExportView> {

    }

}
