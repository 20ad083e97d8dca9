package com.youzan.cashier.core.constants;

/**
 * 订单状态
 */

public interface OrderStatus {

}
