/*
 * Builds a SaleItems request entry from a Goods entry, copying its sku, product, unit and price
 * fields. Null input yields null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.Goods;
import com.youzan.cashier.core.http.entity.request.SaleItems;

public class Goods2SaleItems implements IConverter<Goods, SaleItems> {
    @Override
    public SaleItems convert(Goods goods) {

        SaleItems saleItem = null;

        if (goods != null) {
            saleItem = new SaleItems();
            saleItem.productSkuId = goods.id;
            saleItem.productId = goods.productId;
            saleItem.productName = goods.productName;
            saleItem.productType = goods.unitType;
            saleItem.amount = goods.unitAmount;
            saleItem.casePrice = goods.price;
            // Falls back to the goods' own typeId when there is no parent type. For example, a
            // goods with typeId 5 and a null parentTypeId sends parentTypeId 5.
            saleItem.parentTypeId = goods.parentTypeId == null ?
                    goods.typeId : goods.parentTypeId;
            saleItem.skuNo = goods.skuNo;
            saleItem.specifications = goods.specifications;
            saleItem.unit = goods.unit;
        }

        return saleItem;
    }
}
