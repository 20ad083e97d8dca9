/*
 * Gives a SKU's whole parent product as a GoodsDetail through one Product2GoodsDetail; a null SKU
 * or product yields null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.provider.table.SKU;

public class SKU2GoodsDetail implements IConverter<SKU, GoodsDetail> {

    private final Product2GoodsDetail productConverter;

    public SKU2GoodsDetail() {
        productConverter = new Product2GoodsDetail();
    }

    @Override
    public GoodsDetail convert(SKU sku) {
        return sku == null ? null : productConverter.convert(sku.getProduct());
    }
}
