package com.youzan.cashier.core.provider;

public class CouponCache {

}
