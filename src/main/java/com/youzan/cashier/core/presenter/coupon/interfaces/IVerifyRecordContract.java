/*
 * Groups two view and presenter pairs for verification records, one for coupon records and the
 * other for virtual goods. Each presenter has a first-load call and a load-more call. Each view
 * receives a list and also a boolean through showLoadMore. A nested class holds a source-only
 * annotation.
 */
package com.youzan.cashier.core.presenter.coupon.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CouponRecord;
import com.youzan.cashier.core.http.entity.VirtualGoods;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface IVerifyRecordContract {

    interface ICouponView extends IView {
        void showCouponRecords(List<CouponRecord> couponRecords);

        void showLoadMore(boolean isLoadMore);
    }

    interface ICouponPresenter extends IPresenter<ICouponView>{
        void loadCoupons();
        void loadMoreCoupons();
    }

    interface IVirtualGoodsView extends IView {
        void showVirtualGoods(List<VirtualGoods> virtualGoods);

        void showLoadMore(boolean isLoadMore);
    }

    interface IVirtualGoodsPresenter extends IPresenter<IVirtualGoodsView>{
        void loadVirtualGoods();
        void loadMoreVirtualGoods();
    }


    class CouponPresenter{
        /**
         * SOURCE retention means the compiler drops this annotation, so reflection can never see
         * it at runtime; it declares no elements.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface COUPON_TYPE {
        }
    }

}
