/*
 * Contains just a nested PushUri interface, itself without members.
 */
package com.youzan.cashier.core.constants;

public interface PushConstants {
    interface PushUri {

    }
}
