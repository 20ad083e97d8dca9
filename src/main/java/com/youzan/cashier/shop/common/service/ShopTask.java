package com.youzan.cashier.shop.common.service;

@Deprecated
public class ShopTask {
}
