/*
 * Builds a PrepayRule row from a server PrepaySku, adding the shop's bid from stored shop info and
 * storing the extra data as JSON. A null sku yields null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.Gson;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.provider.table.PrepayRule;

public class PrepaySku2PrepayRule implements IConverter<PrepaySku, PrepayRule> {

    @Override
    public PrepayRule convert(PrepaySku sku) {
        PrepayRule rule = null;

        if (sku == null) {
            rule = null;
        } else {
            rule = new PrepayRule();
            // The sku carries no bid, so it is taken from the stored "shop_info" entry.
            rule.setBid(BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo()).getBid());
            rule.setRuleId(sku.id);
            rule.setName(sku.skuName);
            rule.setSkuPrice(sku.skuPrice);
            rule.setShareUrl(sku.shareUrl);
            // The extra data is serialised to JSON for PrepayRule2PropaySku to parse back.
            rule.setPrepaySkuExtra(new Gson().toJson(sku.skuExtraWrapper));
        }

        return rule;
    }

}
