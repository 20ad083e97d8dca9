/*
 * Maps a server ProductEntity onto a local Product row. The server ids fill the row id, and the
 * type is reused as the sort number. The update time serves as the sync version, and pinyin forms
 * of the name are derived. A null entity yields null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.ProductEntity;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.util.PinyinUtil;

public class ProductEntity2Product implements IConverter<ProductEntity, Product> {

    @Override
    public Product convert(ProductEntity productEntity) {
        Product product = null;
        if(productEntity == null) {
            product = null;
        } else {
            product = new Product();
            product.setName(productEntity.getName());
            product.setCategoryId(productEntity.getCategoryId());
            product.setBid(productEntity.getBid());
            product.setCreateTime(productEntity.getCreateTime());
            product.setMainUnit(productEntity.getMainUnit());
            product.setMinorUnit(productEntity.getMinorUnit());
            product.setPhotoUrl(productEntity.getPhotoUrl());
            // The server product id fills both the row id and productId.
            product.setId(productEntity.getProductId());
            product.setProductId(productEntity.getProductId());
            product.setRemark(productEntity.getRemark());
            product.setBarcode(productEntity.getSpuNo());
            product.setStatus(productEntity.getStatus());
            product.setType(productEntity.getType());
            // sortNo takes the type value; SKU2Goods later reads sortNo as the goods unit type.
            product.setSortNo(productEntity.getType());
            product.setUnitConversion(productEntity.getUnitConversion());
            product.setUpdateTime(productEntity.getUpdateTime());
            // The update time also serves as the sync version.
            product.setSyncVersion(productEntity.getUpdateTime());
            // The full pinyin and the pinyin initials are derived from the name with PinyinUtil.
            product.setPinyin(PinyinUtil.toPinyin(productEntity.getName()));
            product.setPinyinIni(PinyinUtil.toPinyinInitials(productEntity.getName()));
        }
        return product;
    }
}
