/*
 * Carries a Category from the provider table package in a public field.
 */
package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.provider.table.Category;

/**
 * 选择一个分类事件
 */

public class SelectCategory {
    public SelectCategory(Category category) {
        this.category = category;
    }

    public Category category;
}
