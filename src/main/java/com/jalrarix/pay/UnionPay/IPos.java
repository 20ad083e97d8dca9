/*
 * Declares an empty interface with no methods in the UnionPay package.
 */
package com.jalrarix.pay.UnionPay;

public interface IPos {
}
