/*
 * Implements OrderDataSource and holds one static instance field that starts as null.
 */
package com.youzan.cashier.core.http.service;

public class OrderRepository implements OrderDataSource {

    private static OrderRepository instance = null;
}
