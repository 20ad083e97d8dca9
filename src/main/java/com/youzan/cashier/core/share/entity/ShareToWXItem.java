/*
 * Defines a HunterItem preset with the WeChat title string and WeChat logo resources.
 */
package com.youzan.cashier.core.share.entity;

import com.dornevik.hunterview.HunterItem;
import com.youzan.cashier.core.R;

public class ShareToWXItem extends HunterItem {
    public ShareToWXItem() {
        super(R.string.title_item_wx, R.mipmap.logo_wechat);
    }
}
