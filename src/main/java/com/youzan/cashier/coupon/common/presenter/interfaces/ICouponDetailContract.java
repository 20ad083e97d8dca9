/*
 * Pairs the coupon detail presenter with its view: detail, QR code in two sizing forms, and
 * revoke.
 */
package com.youzan.cashier.coupon.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CodeAndMsgResult;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.http.entity.CouponGroupQrCode;

/**
 * ===Description:优惠券详情页
 */

public interface ICouponDetailContract {

    interface ICouponDetailPresenter extends IPresenter<ICouponDetailView> {

        void loadCouponDetail(int couponId);

        /**
         * width and height are sent with the QR request; codeSize is passed on unchanged to
         * showQrCode.
         */
        void loadCouponQrCode(int couponId, int width, int height, int codeSize);

        /**
         * codeWidth and codeHeight reach showQrCodeSized unchanged.
         */
        void loadCouponQrCodeSized(int couponId, int width, int height, int codeWidth, int codeHeight);

        /**
         * Its result comes back through showCodeAndMsg.
         */
        void revokeCoupon(int couponId);
    }


    interface ICouponDetailView extends IView {

        void showCouponDetail(CouponDetailEntity detailEntity);

        void showQrCode(CouponGroupQrCode groupQrCode, int codeSize);

        void showQrCodeSized(CouponGroupQrCode groupQrCode, int codeWidth, int codeHeight);

        void showCodeAndMsg(CodeAndMsgResult codeAndMsgResult);
    }
}
