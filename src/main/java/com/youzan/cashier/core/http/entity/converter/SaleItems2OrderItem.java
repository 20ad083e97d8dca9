/*
 * Turns a SaleItems request entry into an OrderItem row. Each field goes into a differently named
 * column, and the bid comes from stored shop info. OrderItem2SaleItems applies the exact inverse
 * of these pairs, so a change to one pairing must be made in both. A null entry yields null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.table.OrderItem;

public class SaleItems2OrderItem implements IConverter<SaleItems, OrderItem> {

    @Override
    public OrderItem convert(SaleItems saleItems) {
        OrderItem orderItem = null;
        if(saleItems == null) {
            orderItem = null;
        } else {
            // Shop info is read from preferences on every call, so converting a list reads it once
            // per item.
            ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
            orderItem = new OrderItem();
            orderItem.setStatus(saleItems.productType);
            orderItem.setQuantity(saleItems.amount);
            // The shop's bid is parsed to a long with StringUtil.toLong.
            orderItem.setBid(StringUtil.toLong(shopInfo.getBid()));
            orderItem.setTotalPrice(saleItems.discount);
            orderItem.setPrice(saleItems.casePrice);
            orderItem.setSkuName(saleItems.productName);
            // The sku id text is parsed into the numeric goodsId; OrderItem2SaleItems turns it
            // back into text.
            orderItem.setGoodsId(StringUtil.toLong(saleItems.productSkuId));
            orderItem.setSpecification(saleItems.skuNo);
            orderItem.setImageUrl(saleItems.specifications);
            orderItem.setUnit(saleItems.unit);
        }
        return orderItem;
    }

}
