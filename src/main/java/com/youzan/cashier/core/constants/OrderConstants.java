/*
 * Holds two int arrays of discount type codes, where every code in limitedTypes also appears in
 * supportedTypes, plus two source-retained annotations and three empty nested interfaces.
 */
package com.youzan.cashier.core.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OrderConstants {

    /**
     * 打折方式
     */
    int[] supportedTypes = {11, 21, 22, 31, 32};
    int[] limitedTypes = {11, 31, 32};

    @Retention(RetentionPolicy.SOURCE)
    @interface DiscountType {
    }

    /**
     * 商品区域，初始添加订单设置标题中，商品的打折方式
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ShopDiscountType {
    }

    interface SearchModel {
    }

    interface Extra {
    }

    interface Intent {
    }
}
