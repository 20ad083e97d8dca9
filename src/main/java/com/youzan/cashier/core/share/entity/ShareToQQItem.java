/*
 * Defines a HunterItem preset with the QQ title string and QQ logo image resources.
 */
package com.youzan.cashier.core.share.entity;

import com.dornevik.hunterview.HunterItem;
import com.youzan.cashier.core.R;

public class ShareToQQItem extends HunterItem {
    public ShareToQQItem() {
        super(R.string.title_item_qq, R.mipmap.logo_qq);
    }
}
