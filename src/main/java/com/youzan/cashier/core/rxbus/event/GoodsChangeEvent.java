/*
 * Carries the changed GoodsDetail in a public field set by the constructor.
 */
package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.http.entity.GoodsDetail;

/**
 * rxbus类型：商品管理页面，商品数据变化
 */

public class GoodsChangeEvent {

    public GoodsChangeEvent(GoodsDetail goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public GoodsDetail goodsDetail;
}
