/*
 * Pairs the coupon create/edit presenter with the view it reports to.
 */
package com.youzan.cashier.coupon.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;

/**
 * ===Description:优惠券创建和编辑
 */

public interface ICouponAddEditContract {

    /**
     * Only success callbacks are declared; failures never reach the view through this contract.
     */
    interface CouponAddEditView extends IView {

        void onAddSucceeded();

        void onUpdateSucceeded();
    }

    interface CouponAddEditPresenter extends IPresenter<CouponAddEditView> {

        void addCoupon(CouponDetailEntity detailEntity);

        void updateCoupon(CouponDetailEntity detailEntity);
    }
}
