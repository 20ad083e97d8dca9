/*
 * Holds one staff member's permission ids as four per-business lists, any of which may be null or
 * empty. The staff converter emits a record only for lists with at least one id, and @Keep keeps
 * the names through code shrinking.
 */
package com.youzan.bizperm.http.entity;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class StaffPermEntity {

	private List<Long> beauty;
	private List<Long> cashier;
	private List<Long> retail;
	private List<Long> wsc;

	public List<Long> getBeauty() {
		return beauty;
	}

	public void setBeauty(List<Long> beauty) {
		this.beauty = beauty;
	}

	public List<Long> getCashier() {
		return cashier;
	}

	public void setCashier(List<Long> cashier) {
		this.cashier = cashier;
	}

	public List<Long> getRetail() {
		return retail;
	}

	public void setRetail(List<Long> retail) {
		this.retail = retail;
	}

	public List<Long> getWsc() {
		return wsc;
	}

	public void setWsc(List<Long> wsc) {
		this.wsc = wsc;
	}
}
