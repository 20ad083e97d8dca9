/*
 * Builds a ManageProductSku from a stored SKU. Ids, price and text fields are copied, and the
 * first three entries of getIds are spread into the serial id slots. A null SKU yields null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.ManageProductSku;
import com.youzan.cashier.core.provider.table.SKU;

import java.util.List;

public class SKU2ManageProductSku implements IConverter<SKU, ManageProductSku> {

    @Override
    public ManageProductSku convert(SKU sku) {
        ManageProductSku manageProductSku = null;
        if (sku == null) {
            manageProductSku = null;
        } else {
            manageProductSku = new ManageProductSku();
            manageProductSku.id = sku.getProductSkuId();
            manageProductSku.productId = sku.getProductId();
            // A null price becomes 0, while a null reference price is passed through unchanged.
            manageProductSku.price = sku.getPrice() == null ? 0 : sku.getPrice();
            manageProductSku.referencePrice = sku.getReferencePrice();
            manageProductSku.specifications = sku.getSpecifications();
            manageProductSku.skuNo = sku.getSkuNo();
            manageProductSku.status = sku.getStatus();
            List<Long> idList = sku.getIds();
            // List positions 0, 1 and 2 fill snId1 to snId3, and any further ids are ignored. For
            // example, ids [7, 9] give snId1 = 7 and snId2 = 9, with snId3 left unset.
            for (int i=0; i<idList.size(); i++) {
                if (i == 0) {
                    manageProductSku.snId1 = idList.get(i);
                } else if (i == 1) {
                    manageProductSku.snId2 = idList.get(i);
                } else if (i == 2) {
                    manageProductSku.snId3 = idList.get(i);
                }
            }
        }
        return manageProductSku;
    }

}
