/*
 * Holds only an empty nested static class; neither type declares fields or methods.
 */
package com.youzan.cashier.order.payment.box;

public class SignEntity {

    public static class Addition {
    }
}
