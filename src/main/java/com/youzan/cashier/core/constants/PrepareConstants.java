/*
 * Declares an interface with nothing inside it.
 */
package com.youzan.cashier.core.constants;

public interface PrepareConstants {
}
