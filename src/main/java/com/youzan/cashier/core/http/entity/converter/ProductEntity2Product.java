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
            product.setCatalogId(productEntity.getBid());
            product.setPrice(productEntity.getCreateTime());
            product.setPicture(productEntity.getMainUnit());
            product.setDescription(productEntity.getMinorUnit());
            product.setBarcode(productEntity.getPhotoUrl());
            product.setProductId(productEntity.getProductId());
            product.setUnit(productEntity.getRemark());
            product.setAlias(productEntity.getSpuNo());
            product.setSortNo(productEntity.getStatus());
            product.setType(productEntity.getType());
            product.setStatus(productEntity.getUnitConversion());
            product.setCostPrice(productEntity.getUpdateTime());
            product.setRemark(PinyinUtil.toPinyin(productEntity.getName()));
            product.setExtra(PinyinUtil.toPinyinInitials(productEntity.getName()));
        }
        return product;
    }


    public Product toProduct(ProductEntity from) {
        return convert(from);
    }
}
