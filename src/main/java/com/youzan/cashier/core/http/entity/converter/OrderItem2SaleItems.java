/*
 * Turns a stored OrderItem back into a SaleItems request entry, using the exact inverse of the
 * pairs in SaleItems2OrderItem. A null item yields null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.table.OrderItem;

public class OrderItem2SaleItems implements IConverter<OrderItem, SaleItems> {

    @Override
    public SaleItems convert(OrderItem orderItem) {
        SaleItems saleItems = null;
        if(orderItem != null) {
            saleItems = new SaleItems();
            // Each field is read from the column SaleItems2OrderItem wrote it to, so the two
            // converters round-trip. A change to one pairing must be made in both.
            saleItems.productType = orderItem.getStatus();
            saleItems.amount = orderItem.getQuantity();
            saleItems.discount = orderItem.getTotalPrice();
            saleItems.casePrice = orderItem.getPrice();
            saleItems.productName = orderItem.getSkuName();
            // goodsId is boxed: null stays null instead of becoming the text "null".
            saleItems.productSkuId = orderItem.getGoodsId() == null ? null : orderItem.getGoodsId().toString();
            saleItems.skuNo = orderItem.getSpecification();
            saleItems.specifications = orderItem.getImageUrl();
            saleItems.unit = orderItem.getUnit();
        }
        return saleItems;
    }

}
