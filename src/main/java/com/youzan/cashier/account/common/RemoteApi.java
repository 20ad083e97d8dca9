/*
 * Static entry points for account calls. The shop list and shop selection are dispatched by name
 * through Navigator.invoke, and the result is cast to the expected Observable type. Logout runs
 * LogActionTask in this module.
 */
package com.youzan.cashier.account.common;

import com.youzan.cashier.account.common.service.LogActionTask;
import com.youzan.cashier.core.http.entity.SelectShop;
import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity;
import com.youzan.normandy.account.http.response.LogoutResponse;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Call;

import java.util.List;

import rx.Observable;

public class RemoteApi {

    /**
     * 获取收银员门店列表
     */
    public static Observable<List<SimpleCashierShopEntity>> getCashierShops() {
        // The cast checks only that the result is an Observable; the item type is not checked at
        // this point.
        return (Observable<List<SimpleCashierShopEntity>>) Navigator.invoke("getCashierShops");
    }

    /**
     * 选择门店
     *
     * @param bid      业务ID
     * @param staffId  员工ID
     * @param shopId   店铺ID
     */
    public static Observable<SelectShop> selectShop(int bid, int staffId, int shopId) {
        return (Observable<SelectShop>) Navigator.invoke("selectShop", bid, staffId, shopId);
    }

    /**
     * 登出
     */
    @Call
    public static Observable<LogoutResponse> logout() {
        // Uses a new LogActionTask on each call instead of dispatching through Navigator.
        return new LogActionTask().signOut();
    }
}
