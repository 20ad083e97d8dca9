/*
 * Implements OrderDataSource, which declares no methods, so this class needs no members.
 */
package com.youzan.cashier.core.http.service;

public class OrderLocalDataSource implements OrderDataSource {

}
