/*
 * Declares an empty marker interface for bill detail code; it has no methods.
 */
package com.youzan.cashier.bill.common.presenter.interfaces;

public interface IBillDetailInter {
}
