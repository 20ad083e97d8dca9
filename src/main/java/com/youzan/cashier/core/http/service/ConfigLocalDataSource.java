/*
 * The private constructor and absence of factories mean only this class could create an instance.
 */
package com.youzan.cashier.core.http.service;

public class ConfigLocalDataSource implements ConfigDataSource {
    private ConfigLocalDataSource() {
        //no instance
    }
}
