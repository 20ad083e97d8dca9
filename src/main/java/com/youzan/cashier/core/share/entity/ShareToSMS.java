/*
 * Defines a HunterItem preset with the SMS title string and message logo image resources.
 */
package com.youzan.cashier.core.share.entity;

import com.dornevik.hunterview.HunterItem;
import com.youzan.cashier.core.R;

public class ShareToSMS extends HunterItem {
    public ShareToSMS() {
        super(R.string.title_item_sms, R.mipmap.logo_msg);
    }
}
