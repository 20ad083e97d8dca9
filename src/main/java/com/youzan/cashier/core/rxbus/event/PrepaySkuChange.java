/*
 * Carries an integer change type together with the affected PrepaySku, both public fields set by
 * the constructor.
 */
package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.http.entity.PrepaySku;

/**
 * 预存规则变化事件
 */

public class PrepaySkuChange {

    public PrepaySkuChange(int changeType, PrepaySku prepaySku) {
        this.changeType = changeType;
        this.prepaySku = prepaySku;
    }

    public int changeType;
    public PrepaySku prepaySku;
    //预存规则
}
