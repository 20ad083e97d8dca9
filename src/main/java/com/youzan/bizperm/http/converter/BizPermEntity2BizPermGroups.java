/*
 * Turns one permission entity into a list of per-business permission records, with one record for
 * each non-empty business list in its perms block. Each record copies the entity's menu item id as
 * its group id and the entity's name as its permission name. It then gets a business code and the
 * ids passed through StringUtil.join with "0". Records are added in the order beauty, cashier,
 * retail, wsc.
 */
package com.youzan.bizperm.http.converter;

import com.youzan.bizperm.Biz;
import com.youzan.bizperm.BizPerms;
import com.youzan.bizperm.StringUtil;
import com.youzan.bizperm.http.IConverter;
import com.youzan.bizperm.http.entity.BizPermEntity;

import java.util.ArrayList;
import java.util.List;

public class BizPermEntity2BizPermGroups implements IConverter<BizPermEntity, List<BizPerms>> {

	/**
	 * Builds a record with only the fields shared by every business; the caller sets the business
	 * code and permissions afterwards, so each business gets its own new object.
	 */
	private BizPerms toBizPerms(BizPermEntity biz) {
		BizPerms bizPerms = new BizPerms();
		bizPerms.setGroupId(biz.getMenuItemId());
		bizPerms.setPermName(biz.getName());
		return bizPerms;
	}

	@Override
	public List<BizPerms> convert(BizPermEntity bizPermEntity) {
		// Returns null when the entity or its perms block is null, but an empty list when perms
		// exists and every list in it is null or empty; callers must handle both.
		if (bizPermEntity != null) {
			BizPermEntity.PermsBean perms = bizPermEntity.getPerms();

			if (perms != null) {
				List<BizPerms> bizPermsList = new ArrayList<>();

				//美业
				if (perms.getBeauty() != null && !perms.getBeauty().isEmpty()) {
					// Example: perms with beauty [1, 2] and an empty wsc list yields one record
					// with the beauty code, because wsc is skipped as empty.
					BizPerms bizPerms = toBizPerms(bizPermEntity);
					bizPerms.setBiz(Biz.BEAUTY.getCode());
					bizPerms.setPermissions(StringUtil.join(perms.getBeauty(), "0"));
					bizPermsList.add(bizPerms);
				}

				//收银
				if (perms.getCashier() != null && !perms.getCashier().isEmpty()) {
					BizPerms bizPerms = toBizPerms(bizPermEntity);
					bizPerms.setBiz(Biz.CASHIER.getCode());
					bizPerms.setPermissions(StringUtil.join(perms.getCashier(), "0"));
					bizPermsList.add(bizPerms);
				}

				//零售
				if (perms.getRetail() != null && !perms.getRetail().isEmpty()) {
					BizPerms bizPerms = toBizPerms(bizPermEntity);
					bizPerms.setBiz(Biz.RETAIL.getCode());
					bizPerms.setPermissions(StringUtil.join(perms.getRetail(), "0"));
					bizPermsList.add(bizPerms);
				}

				//微商城
				if (perms.getWsc() != null && !perms.getWsc().isEmpty()) {
					BizPerms bizPerms = toBizPerms(bizPermEntity);
					bizPerms.setBiz(Biz.WSC.getCode());
					bizPerms.setPermissions(StringUtil.join(perms.getWsc(), "0"));
					bizPermsList.add(bizPerms);
				}

				return bizPermsList;
			}
		}

		return null;
	}
}
