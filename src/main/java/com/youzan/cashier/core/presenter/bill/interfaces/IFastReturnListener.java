/*
 * Empty interface that declares no methods for implementers to supply.
 */
package com.youzan.cashier.core.presenter.bill.interfaces;

public interface IFastReturnListener {
}
