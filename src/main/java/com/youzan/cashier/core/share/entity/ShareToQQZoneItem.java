/*
 * Defines a HunterItem preset with the QQ Zone title string and Qzone logo resources.
 */
package com.youzan.cashier.core.share.entity;

import com.dornevik.hunterview.HunterItem;
import com.youzan.cashier.core.R;

public class ShareToQQZoneItem extends HunterItem {
    public ShareToQQZoneItem() {
        super(R.string.title_item_qq_zone, R.mipmap.logo_qzone);
    }
}
