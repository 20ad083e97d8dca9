/*
 * Declares a service interface with no methods, so it adds no endpoints.
 */
package com.youzan.cashier.core.http.service;

public interface MineService {

}
