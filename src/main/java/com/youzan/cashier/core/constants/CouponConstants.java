/*
 * Groups marker annotations for coupons under three holder classes: CouponStatus,
 * CouponProcessType and CouponDetail. Each annotation has no elements and RetentionPolicy.SOURCE,
 * so it is dropped at compile time and cannot be read through reflection; it can only mark fields,
 * parameters or return values in source.
 */
package com.youzan.cashier.core.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface CouponConstants {

    class CouponStatus {

        /**
         * Named StatusType here, and RefundOrderConstant declares another StatusType, so an import
         * must pick the nested class explicitly.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface StatusType{}
    }

    /**
     * 卡券管理处理类型
     */
    class CouponProcessType{
        @Retention(RetentionPolicy.SOURCE)
        public @interface ProcessType{

        }
    }

    /**
     * 详情类型
     */
    class CouponDetail {

        /**
         * 是否失效
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface InValid{
        }

        /**
         * 详情 状态类型
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Status{
        }

        /**
         * 是否已同步微信卡包
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface IsSyncWeixin {
        }

        /**
         * 是否支持分享佣金
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface IsShare {
        }



        /**
         * 优惠券是否过期
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface IsExpired {
        }

        /**
         * 到期自动提醒
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ExpireNotice {
        }


        @Retention(RetentionPolicy.SOURCE)
        public @interface AppointType {

        }

        /**
         * 领取成功后操作
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface AfterActionType {
        }
    }

}
