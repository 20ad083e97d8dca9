/*
 * Channel setting with no state; isAutoWay always returns false.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class ChannelSetting {

    public boolean isAutoWay() {
        return false;
    }

}
