/*
 * Declares an empty class with no fields or methods.
 */
package com.youzan.cashier.support.core;

public class PrintInfo {
}
