/*
 * Lifecycle shared by connections and devices: check the link, open it through a returned
 * Observable, and close it.
 */
package com.youzan.cashier.support.core;

import rx.Observable;

public interface IConnection {
    boolean isConnected();

    Observable<?> connect();

    void disconnect();
}
