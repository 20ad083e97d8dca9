/*
 * Declares only an empty listener interface; the class has no fields or methods.
 */
package com.youzan.cashier.core.logic.shopverify;

public class ShopActionProcessor {

    public interface OnShopActionListener {
    }
}
