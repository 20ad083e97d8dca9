/*
 * Sets the scan routing contract: the presenter adds nothing to IPresenter, and the view receives
 * either a load error or the filtered candidate list.
 */
package com.youzan.cashier.core.presenter.scan.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.ScanCandidateResult;

import java.util.List;

public interface ScanRouterContract {
    interface IScanRouterPresenter extends IPresenter<IScanRouterView> {

    }

    interface IScanRouterView extends IView {
        void showLoadError();

        void showCandidates(List<ScanCandidateResult> candidates);
    }
}
