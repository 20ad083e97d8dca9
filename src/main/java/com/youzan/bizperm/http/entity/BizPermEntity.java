/*
 * Holds one permission menu item as read from the server: its ids, its type, its name and a nested
 * block of permission id lists for each business. The group converter reads only menuItemId, name
 * and perms. Both classes carry @Keep, so code shrinking keeps their fields and accessors under
 * their names.
 */
package com.youzan.bizperm.http.entity;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class BizPermEntity {

	private long menuItemGroupId;
	private long menuItemId;
	private int menuItemType;
	private String name;
	private PermsBean perms;

	public long getMenuItemGroupId() {
		return menuItemGroupId;
	}

	public void setMenuItemGroupId(long menuItemGroupId) {
		this.menuItemGroupId = menuItemGroupId;
	}

	public long getMenuItemId() {
		return menuItemId;
	}

	public void setMenuItemId(long menuItemId) {
		this.menuItemId = menuItemId;
	}

	public int getMenuItemType() {
		return menuItemType;
	}

	public void setMenuItemType(int menuItemType) {
		this.menuItemType = menuItemType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PermsBean getPerms() {
		return perms;
	}

	public void setPerms(PermsBean perms) {
		this.perms = perms;
	}

	@Keep
	public static class PermsBean {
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
}
