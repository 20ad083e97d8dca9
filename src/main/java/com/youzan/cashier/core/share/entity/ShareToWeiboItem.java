/*
 * Defines a HunterItem preset with the Weibo title string and Sina Weibo logo image resources.
 */
package com.youzan.cashier.core.share.entity;

import com.dornevik.hunterview.HunterItem;
import com.youzan.cashier.core.R;

public class ShareToWeiboItem extends HunterItem {
    public ShareToWeiboItem() {
        super(R.string.title_item_weibo, R.mipmap.logo_sinaweibo);
    }
}
