/*
 * Carries an order number in a package-private field set by the constructor.
 */
package com.youzan.cashier.core.rxbus.event;

public class RefundSuccessEvent {
    public RefundSuccessEvent(String orderNo) {
        this.orderNo = orderNo;
    }

    String orderNo;
}
