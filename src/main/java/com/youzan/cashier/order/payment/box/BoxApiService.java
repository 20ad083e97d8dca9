/*
 * Empty interface that declares no methods.
 */
package com.youzan.cashier.order.payment.box;

public interface BoxApiService {
}
