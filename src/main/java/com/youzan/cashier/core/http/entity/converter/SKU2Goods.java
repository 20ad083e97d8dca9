/*
 * Builds the Goods shown for sale from a SKU, its product and the product's category chain. The
 * category tree is walked to its root for the parent type. The unit falls back to a default when
 * the product has none. When the product's first time-limited discount is active now, that
 * discount sets the price; otherwise the list price is used.
 */
package com.youzan.cashier.core.http.entity.converter;

import android.text.TextUtils;

import com.youzan.cashier.core.constants.ManageProductConstants;
import com.youzan.cashier.core.http.entity.Goods;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.provider.table.TimeLimitedDiscount;

public class SKU2Goods implements IConverter<SKU, Goods> {

    @Override
    public Goods convert(SKU sku) {
        Goods goods = null;
        if (sku != null) {
            Product product = sku.getProduct();
            // Goods are built only when the SKU has a product and that product has a first
            // category; otherwise the result is null.
            if (product != null) {
                Category firstCategory = product.getFirstCategory();
                if (firstCategory != null) {
                    goods = new Goods();
                    goods.id = sku.getProductSkuId() == null ? null : String.valueOf(sku.getProductSkuId());
                    goods.imgUrl = product.getPhotoUrl();
                    goods.lockStatus = product.getStatus() == null ? 0 : product.getStatus();
                    Category parentCategory = firstCategory;
                    // Climbs to the root category. For a chain C → B → A, it stops at A, which has
                    // no parent.
                    while (parentCategory != null && parentCategory.getParent() != null) {
                        parentCategory = parentCategory.getParent();
                    }
                    // The parent type id and name come from the root's parentCode and remark, not
                    // from the first category.
                    goods.parentTypeId = parentCategory == null ? null : (parentCategory.getParentCode());
                    goods.parentTypeName = parentCategory == null ? null : (parentCategory.getRemark());
                    goods.productId = product.getProductId() == null ? null : String.valueOf(product.getProductId());
                    goods.productName = product.getName();
                    goods.skuNo = sku.getSkuNo();
                    goods.specifications = sku.getSpecifications();
                    // typeId holds the first category's name.
                    goods.typeId = firstCategory.getName();
                    // A null or empty main unit falls back to ManageProductConstants.defaultUnit.
                    goods.unit = TextUtils.isEmpty(product.getMainUnit()) ? ManageProductConstants.defaultUnit : product.getMainUnit();
                    // unitType reads sortNo, which ProductEntity2Product fills with the product
                    // type.
                    goods.unitType = product.getSortNo();
                    //商品特价
                    TimeLimitedDiscount discount = product.getFirstDiscount();
                    // With an active discount, price is computed by the discount and originalPrice
                    // keeps the list price. Without one, both equal the list price, and the
                    // activity id and tag are cleared.
                    if (discount != null && discount.isActiveNow()) {
                        goods.price = discount.computeDiscountForSku(sku);
                        goods.originalPrice = sku.getPrice();
                        goods.activityId = discount.getActivityId();
                        goods.tag = discount.getTag();
                    } else {
                        goods.price = sku.getPrice();
                        goods.originalPrice = sku.getPrice();
                        goods.activityId = null;
                        goods.tag = null;
                    }
                }
            }
        }
        return goods;
    }
}
