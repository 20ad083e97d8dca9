/*
 * Expands one goods detail into one SKU row per product SKU. Price and spec data come from each
 * SKU, while bid, product id and status come from the parent detail. Null input yields null;
 * otherwise the list has one row per entry in productSkus.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.http.entity.ManageProductSku;
import com.youzan.cashier.core.provider.table.SKU;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetail2SKU implements IConverter<GoodsDetail, List<SKU>> {

    @Override
    public List<SKU> convert(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            return null;
        }
        List<SKU> skuList = new ArrayList<>();
        SKU sku;

        for (ManageProductSku productSku : goodsDetail.productSkus) {
            sku = new SKU();

            // The SKU id fills both the row id and productSkuId.
            sku.setId(productSku.id);
            sku.setProductSkuId(productSku.id);
            sku.setReferencePrice(productSku.referencePrice);
            sku.setPrice(productSku.price);
            sku.setSkuNo(productSku.skuNo);
            sku.setSpecifications(productSku.specifications);
            sku.setBid(StringUtil.toLong(goodsDetail.bid));
            sku.setProductId(StringUtil.toLong(goodsDetail.productId));
            sku.setStatus(goodsDetail.status);
            // Only the first three sn ids are kept, in slots 1 to 3. With ids [7, 8, 9, 10], the
            // row gets 7, 8 and 9, and 10 is dropped. A shorter list leaves the later slots unset.
            List<Long> snList = productSku.getSnIds();
            for (int index = 0, len = snList.size(); index < len; index++) {
                if (index == 0) {
                    sku.setSnId1(snList.get(index));
                } else if (index == 1) {
                    sku.setSnId2(snList.get(index));
                } else if (index == 2) {
                    sku.setSnId3(snList.get(index));
                }
            }
            skuList.add(sku);
        }
        return skuList;
    }

    /**
     * Only forwards to convert.
     */
    public List<SKU> toSkuList(GoodsDetail from) {
        return convert(from);
    }
}
