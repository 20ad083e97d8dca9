/*
 * Builds a GoodsDetail for the product management screens from a stored Product. Its category
 * comes from the product's first category, and its prices from the first SKU. Every SKU is
 * converted through SKU2ManageProductSku. A null product yields null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.provider.table.SKU;

import java.util.ArrayList;
import java.util.List;

public class Product2GoodsDetail implements IConverter<Product, GoodsDetail> {

    @Override
    public GoodsDetail convert(Product product) {
        GoodsDetail detail = null;
        if (product != null) {
            // Both helper converters are created fresh on each call.
            Category2ManageCategory category2ManageCategory = new Category2ManageCategory();
            SKU2ManageProductSku sku2ManageProductSku = new SKU2ManageProductSku();
            detail = new GoodsDetail();
            detail.bid = product.getBid() == null ? null : String.valueOf(product.getBid());
            detail.category = category2ManageCategory.convert(product.getFirstCategory());
            // parentCategories always holds exactly one entry, the first category, even when that
            // entry converted to null.
            detail.parentCategories = new ArrayList<>();
            detail.parentCategories.add(detail.category);
            // With no first category, categoryId keeps its default.
            if (detail.category != null) {
                detail.categoryId = detail.category.id;
            }
            detail.currentCategory = detail.category;
            detail.mainUnit = product.getMainUnit();
            detail.minorUnit = product.getMinorUnit();
            // onlineItemId and productId both carry the product id as text, or null when it is
            // missing.
            detail.onlineItemId = product.getProductId() == null ? null : String.valueOf(product.getProductId());
            detail.photoUrl = product.getPhotoUrl();
            detail.productId = product.getProductId() == null ? null : String.valueOf(product.getProductId());
            detail.productName = product.getName();
            detail.spuNo = product.getBarcode();
            // A null status or type becomes 0.
            detail.status = product.getStatus() == null ? 0 : product.getStatus();
            detail.type = product.getType() == null ? 0 : product.getType();
            detail.remark = product.getRemark();

            List<SKU> skuList2 = product.getSkus2();
            // Price and reference price come from the first SKU only. For example, SKUs priced 12
            // and 15 give a price of 12. With no SKUs, productSkus stays unset and both prices
            // keep their defaults.
            if (skuList2 != null && !skuList2.isEmpty()) {
                detail.price = skuList2.get(0).getPrice() == null ? 0 : skuList2.get(0).getPrice();
                detail.productSkus = new ArrayList<>();
                for (SKU sku: skuList2) {
                    // A null entry in the SKU list adds a null to productSkus, since the converter
                    // returns null for it.
                    detail.productSkus.add(sku2ManageProductSku.convert(sku));
                }
                detail.referencePrice = skuList2.get(0).getReferencePrice() == null ? 0 : skuList2.get(0).getReferencePrice();
            }
        }
        return detail;
    }
}
