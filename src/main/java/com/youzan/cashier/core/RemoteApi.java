package com.youzan.cashier.core;

import com.youzan.cashier.core.http.entity.SelectShop;
import com.youzan.normandy.account.http.response.LogoutResponse;
import com.youzan.router.Navigator;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Calls core makes into the other modules through the router
 */
public class RemoteApi {

    private static final RemoteApi INSTANCE = new RemoteApi();

    public static RemoteApi getInstance() {
        return INSTANCE;
    }

    /**
     * 登出
     */
    public Subscription logout(Subscriber<LogoutResponse> subscriber) {
        return ((Observable<LogoutResponse>) Navigator.invoke("logout")).subscribe(subscriber);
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
}
