/*
 * Maps a goods detail response to a Product table row. It parses the string bid and product id to
 * longs with StringUtil.toLong, and derives pinyin search keys from the product name. Null input
 * yields null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.util.PinyinUtil;

public class GoodsDetail2Product implements IConverter<GoodsDetail, Product> {

    @Override
    public Product convert(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            return null;
        }

        Product product = new Product();

        product.setBid(StringUtil.toLong(goodsDetail.bid));
        product.setCategoryId(goodsDetail.categoryId);
        product.setName(goodsDetail.productName);
        // The same parsed product id fills both the row id and productId, so the row is keyed by
        // the server's product id.
        product.setId(StringUtil.toLong(goodsDetail.productId));
        product.setProductId(StringUtil.toLong(goodsDetail.productId));
        product.setPhotoUrl(goodsDetail.photoUrl);
        product.setMainUnit(goodsDetail.mainUnit);
        product.setStatus(goodsDetail.status);
        product.setMinorUnit(goodsDetail.minorUnit);
        // spuNo is stored as the barcode.
        product.setBarcode(goodsDetail.spuNo);
        product.setType(goodsDetail.type);
        product.setSortNo(goodsDetail.type);
        product.setRemark(goodsDetail.remark);
        // Full pinyin and its initials are both derived from the same product name and stored side
        // by side.
        product.setPinyin(PinyinUtil.toPinyin(goodsDetail.productName));
        product.setPinyinIni(PinyinUtil.toPinyinInitials(goodsDetail.productName));

        return product;
    }

    /**
     * Only forwards to convert.
     */
    public Product toProduct(GoodsDetail from) {
        return convert(from);
    }
}
