/*
 * Declares an empty class with no fields or methods.
 */
package com.britetra.huiyuanbao.pay.Bean;

public class Param {
}
