/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.youzan.cashier.core.presenter.shopverify.interfaces;

public interface OnVerifyResultListener {
}
