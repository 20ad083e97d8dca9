/*
 * Defines two enums that map each constant to a fixed integer code returned by getCode().
 * ShopStatus uses the codes 0, 10, 30 and 40, and ShopType uses 0, 7, 8 and 9, so a code is not
 * the constant's ordinal.
 */
package com.youzan.cashier.core.constants;

public interface ShopConstants {

    /**
     * 店铺状态
     */
    enum ShopStatus {
        /**
         * 正常状态
         */
        OPENING(0),
        /**
         * 已关闭
         */
        CLOSED(10),
        /**
         * 迁移异常,优门拒绝
         */
        ABNORMAL(30),
        /**
         * 店铺被封
         */
        INVALID(40);

        private int code;

        ShopStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 店铺类型
     */
    enum ShopType {
        /**
         * wsc
         */
        WSC(0),
        /**
         * 零售
         */
        RETAIL(7),
        /**
         * 收银台
         */
        CASHIER(8),
		/**
		 * 收银台plus
		 */
		CASHIER_PLUS(9);

        private int code;

        ShopType(int code) {
            this.code = code;
        }

        /**
         * Both ShopStatus and ShopType use 0 for their first constant, so a code alone does not
         * tell which enum it came from.
         */
        public int getCode() {
            return code;
        }
    }
}
