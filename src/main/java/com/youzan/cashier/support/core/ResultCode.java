/*
 * Declares an empty interface with no members.
 */
package com.youzan.cashier.support.core;

public interface ResultCode {
}
