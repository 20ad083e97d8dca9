/*
 * Declares an empty class with no fields or methods.
 */
package com.youzan.cashier.core.util;

public class EasonUtil {
}
