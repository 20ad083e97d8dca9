package com.youzan.cashier.coupon;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
