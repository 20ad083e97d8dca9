/*
 * Provides only an Extra nested interface that declares nothing.
 */
package com.youzan.cashier.core.constants;

public interface MarketingConstants {

    interface Extra {
    }
}
