/*
 * Maps a server ProductSKUEntity onto a local SKU row field by field. The server sku id serves as
 * both the row id and productSkuId. A null entity yields null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.ProductSKUEntity;
import com.youzan.cashier.core.provider.table.SKU;

public class ProductSKUEntity2SKU implements IConverter<ProductSKUEntity, SKU> {

    @Override
    public SKU convert(ProductSKUEntity productSKUEntity) {
        SKU sku = null;
        if(productSKUEntity == null) {
            sku = null;
        } else {
            sku = new SKU();
            sku.setUpdateTime(productSKUEntity.getUpdateTime());
            sku.setProductId(productSKUEntity.getProductId());
            sku.setStatus(productSKUEntity.getStatus());
            sku.setCreateTime(productSKUEntity.getCreateTime());
            sku.setBid(productSKUEntity.getBid());
            sku.setAvgPurchasePrice(productSKUEntity.getAvgPurchasePrice());
            sku.setBatchSkuNo(productSKUEntity.getBatchSkuNo());
            sku.setPrice(productSKUEntity.getPrice());
            // The server productSkuId fills both the row id and productSkuId.
            sku.setId(productSKUEntity.getProductSkuId());
            sku.setProductSkuId(productSKUEntity.getProductSkuId());
            sku.setReferencePrice(productSKUEntity.getReferencePrice());
            sku.setSkuNo(productSKUEntity.getSkuNo());
            // All five serial ids are copied, though SKU2ManageProductSku keeps only the first
            // three from getIds.
            sku.setSnId1(productSKUEntity.getSnId1());
            sku.setSnId2(productSKUEntity.getSnId2());
            sku.setSnId3(productSKUEntity.getSnId3());
            sku.setSnId4(productSKUEntity.getSnId4());
            sku.setSnId5(productSKUEntity.getSnId5());
            sku.setSpecifications(productSKUEntity.getSpecifications());
        }
        return sku;
    }
}
