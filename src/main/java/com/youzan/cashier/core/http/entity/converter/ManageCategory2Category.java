/*
 * Makes a Category row from a ManageCategory and stamps it with the bid of the shop saved in
 * shared preferences under shop_info. Null input yields null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.provider.table.Category;

public class ManageCategory2Category implements IConverter<ManageCategory, Category> {
    @Override
    public Category convert(ManageCategory category) {
        if (category == null) {
            return null;
        }

        // If no shop info is saved, an empty default ShopInfo is used, and its bid still passes
        // through StringUtil.toLong.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                .getValueWithDefault("shop_info", new ShopInfo());
        Category entity = new Category();
        entity.setBid(StringUtil.toLong(shopInfo.getBid()));
        entity.setRemark(category.name);
        // The id goes to the name column and the name goes to remark; Category2ManageCategory
        // reads them back the same way.
        entity.setName(category.id);
        return entity;
    }
}
