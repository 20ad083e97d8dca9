/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.youzan.cashier.core.presenter.member.interfaces;

public interface OnMemberDetailListener {
}
