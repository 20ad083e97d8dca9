/*
 * Defines five string keys, each formed by joining the shared package prefix and the key's own
 * name with a dot, so no two values collide.
 */
package com.youzan.cashier.core.provider;

public interface DBConstants {

    String GOODS_LIST_UPDATE = String.format("%s.%s", "com.youzan.cashier", "GOODS_LIST_UPDATE");

    String CATEGORY_LIST_CHANGE = String.format("%s.%s", "com.youzan.cashier", "CATEGORY_LIST_CHANGE");

    String TIME_LIMITED_DISCOUNT_CHANGE = String.format("%s.%s", "com.youzan.cashier", "TIME_LIMITED_DISCOUNT_CHANGE");

    String OFFLINE_ORDER_CHANGE = String.format("%s.%s", "com.youzan.cashier", "OFFLINE_ORDER_CHANGE");

    String ACCOUNT_LIST_CHANGE = String.format("%s.%s", "com.youzan.cashier", "ACCOUNT_LIST_CHANGE");
}
