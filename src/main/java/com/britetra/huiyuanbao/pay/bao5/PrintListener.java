/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.britetra.huiyuanbao.pay.bao5;

public interface PrintListener {
}
