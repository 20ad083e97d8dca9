/*
 * Defines a HunterItem preset with the WeChat timeline title string and WeChat Moments logo image
 * resources.
 */
package com.youzan.cashier.core.share.entity;

import com.dornevik.hunterview.HunterItem;
import com.youzan.cashier.core.R;

public class ShareToWXTimelineItem extends HunterItem {
    public ShareToWXTimelineItem() {
        super(R.string.title_item_wx_timeline, R.mipmap.logo_wechatmoments);
    }
}
