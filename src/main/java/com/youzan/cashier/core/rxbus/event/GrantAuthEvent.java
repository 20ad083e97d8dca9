/*
 * Carries a numeric auth id, set by the constructor.
 */
package com.youzan.cashier.core.rxbus.event;

public class GrantAuthEvent {

    public GrantAuthEvent(long authId) {
        this.authId = authId;
    }

    public long authId;
}
