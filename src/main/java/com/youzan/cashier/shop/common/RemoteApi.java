package com.youzan.cashier.shop.common;

import com.youzan.cashier.core.http.entity.SelectShop;
import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity;
import com.youzan.cashier.shop.common.service.CashierShopTask;
import com.youzan.router.annotation.Call;

import java.util.List;

import rx.Observable;

public class RemoteApi {

    /**
     * 获取收银员门店列表
     */
    @Call
    public static Observable<List<SimpleCashierShopEntity>> getCashierShops() {
        return new CashierShopTask().getShopList();
    }

    /**
     * 选择门店
     */
    @Call
    public static Observable<SelectShop> selectShop(int bid, int staffId, int shopId) {
        return new CashierShopTask().tempBindShop(bid, staffId, shopId);
    }
}
