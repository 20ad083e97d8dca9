/*
 * Declares an empty class with no fields or methods.
 */
package com.britetra.huiyuanbao.pay.bao5;

public class OnecommPos {
}
