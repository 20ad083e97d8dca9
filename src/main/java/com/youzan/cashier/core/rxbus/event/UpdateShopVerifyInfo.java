package com.youzan.cashier.core.rxbus.event;

/**
 * @Description 更新店铺认证信息
 */
public class UpdateShopVerifyInfo {

    /* empty */
}
