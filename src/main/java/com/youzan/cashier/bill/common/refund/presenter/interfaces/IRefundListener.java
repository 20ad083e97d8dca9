/*
 * Empty interface without methods; implementers take on no obligations.
 */
package com.youzan.cashier.bill.common.refund.presenter.interfaces;

public interface IRefundListener {
}
