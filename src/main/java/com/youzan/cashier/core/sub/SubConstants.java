/*
 * Declares an interface with no members, so it adds no behaviour.
 */
package com.youzan.cashier.core.sub;

public interface SubConstants {
}
