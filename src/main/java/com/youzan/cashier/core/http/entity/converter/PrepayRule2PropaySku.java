/*
 * Builds a PrepaySku from a stored PrepayRule, copying id, name, price and share URL. It parses
 * the extra data from JSON. A null rule yields null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.http.entity.PrepaySkuExtra;
import com.youzan.cashier.core.provider.table.PrepayRule;

public class PrepayRule2PropaySku implements IConverter<PrepayRule, PrepaySku> {

    @Override
    public PrepaySku convert(PrepayRule prepayRule) {
        PrepaySku prepaySku = null;

        if (prepayRule == null) {
            prepaySku = null;
        } else {
            prepaySku = new PrepaySku();
            prepaySku.id = prepayRule.getRuleId();
            prepaySku.skuName = prepayRule.getName();
            prepaySku.skuPrice = prepayRule.getSkuPrice();
            prepaySku.shareUrl = prepayRule.getShareUrl();
            // The extra data is the JSON string written by PrepaySku2PrepayRule; Gson parses it
            // into PrepaySkuExtra.
            prepaySku.skuExtraWrapper = new Gson().fromJson(prepayRule.getPrepaySkuExtra(), PrepaySkuExtra.class);
        }

        return prepaySku;
    }
}
