/*
 * Connects this module to others through the router. fetchAllCashiers calls the "getAllCashiers"
 * route by name with no arguments and casts its result to an Observable. grantAuth is itself
 * published as a @Call and hands the shop id to a new GrantAuthTask.
 */
package com.youzan.cashier.bill.common;

import com.youzan.cashier.core.http.entity.CashierEntity;
import com.youzan.cashier.core.http.task.GrantAuthTask;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Call;

import rx.Observable;

public class RemoteApi {

    public static Observable<CashierEntity> fetchAllCashiers() {
        return (Observable) Navigator.invoke("getAllCashiers", new Object[0]);
    }

    @Call
    public static Observable grantAuth(String shopId) {
        GrantAuthTask grantAuthTask = new GrantAuthTask();
        return grantAuthTask.grantAuth(shopId);
    }
}
