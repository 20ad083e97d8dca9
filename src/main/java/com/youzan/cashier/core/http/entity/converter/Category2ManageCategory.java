/*
 * Turns a stored Category back into a ManageCategory, reversing ManageCategory2Category. Null
 * input yields null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.provider.table.Category;

public class Category2ManageCategory implements IConverter<Category, ManageCategory> {
    @Override
    public ManageCategory convert(Category category) {
        if (category == null) {
            return null;
        }
        ManageCategory manageCategory = new ManageCategory();
        // The name column holds the category id and the remark holds the display name, as
        // ManageCategory2Category stores them.
        manageCategory.id = category.getName();
        manageCategory.name = category.getRemark();
        return manageCategory;
    }
}
