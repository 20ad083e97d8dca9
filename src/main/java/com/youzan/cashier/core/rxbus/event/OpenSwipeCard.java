/*
 * Carries an integer card type, set by the constructor.
 */
package com.youzan.cashier.core.rxbus.event;

public class OpenSwipeCard {
    public OpenSwipeCard(int cardType) {
        this.cardType = cardType;
    }
    public int cardType;
}
