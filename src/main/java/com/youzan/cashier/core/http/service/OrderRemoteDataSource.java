/*
 * Its only constructor is private, so only this class itself can create instances.
 */
package com.youzan.cashier.core.http.service;

public class OrderRemoteDataSource implements OrderDataSource {

    private OrderRemoteDataSource() {
    }
}
