/*
 * Converts a staff permission entity into one permission record per non-empty business list,
 * setting the two constructor ids on each record. Records are added in the order cashier, retail,
 * wsc, beauty, which differs from the group converter's order.
 */
package com.youzan.bizperm.http.converter;

import com.youzan.bizperm.Biz;
import com.youzan.bizperm.StaffPerm;
import com.youzan.bizperm.StringUtil;
import com.youzan.bizperm.http.IConverter;
import com.youzan.bizperm.http.entity.StaffPermEntity;

import java.util.ArrayList;
import java.util.List;

public class StaffPermEntity2StaffPerms implements IConverter<StaffPermEntity, List<StaffPerm>> {
	/**
	 * Set once in the constructor and copied onto every record, so one converter instance serves a
	 * single staff and shop pair.
	 */
	private final String shopId;
	private final String staffId;

	/**
	 * Mind the parameter order: staffId comes first and shopId second.
	 */
	public StaffPermEntity2StaffPerms(String staffId, String shopId) {
		this.staffId = staffId;
		this.shopId = shopId;
	}

	@Override
	public List<StaffPerm> convert(StaffPermEntity perms) {
		// A null entity yields null, while an entity whose four lists are all null or empty yields
		// an empty list.
		if (perms == null) return null;
		final List<StaffPerm> result = new ArrayList<>();
		if (perms.getCashier() != null && !perms.getCashier().isEmpty()) {
			StaffPerm sp = new StaffPerm();
			sp.setBid(staffId);
			sp.setStaffId(shopId);
			sp.setBiz(Biz.CASHIER.getCode());
			sp.setPermissions(StringUtil.join(perms.getCashier(), "0"));
			result.add(sp);
		}
		if (perms.getRetail() != null && !perms.getRetail().isEmpty()) {
			StaffPerm sp = new StaffPerm();
			sp.setBid(staffId);
			sp.setStaffId(shopId);
			sp.setBiz(Biz.RETAIL.getCode());
			sp.setPermissions(StringUtil.join(perms.getRetail(), "0"));
			result.add(sp);
		}
		if (perms.getWsc() != null && !perms.getWsc().isEmpty()) {
			StaffPerm sp = new StaffPerm();
			sp.setBid(staffId);
			sp.setStaffId(shopId);
			sp.setBiz(Biz.WSC.getCode());
			sp.setPermissions(StringUtil.join(perms.getWsc(), "0"));
			result.add(sp);
		}
		if (perms.getBeauty() != null && !perms.getBeauty().isEmpty()) {
			StaffPerm sp = new StaffPerm();
			sp.setBid(staffId);
			sp.setStaffId(shopId);
			sp.setBiz(Biz.BEAUTY.getCode());
			sp.setPermissions(StringUtil.join(perms.getBeauty(), "0"));
			result.add(sp);
		}
		return result;
	}
}
