/*
 * Supplies ShareData for each platform except SMS. When ShareDialog gets a non-null result, it
 * uses that result in place of its own data.
 */
package com.youzan.cashier.core.share;

import com.youzan.cashier.core.share.entity.ShareData;

public abstract interface ShareCallback {

    abstract ShareData getWxSessionData();

    abstract ShareData getWxTimelineData();

    abstract ShareData getWeiboData();

    abstract ShareData getQqData();

    abstract ShareData getQZoneData();
}
