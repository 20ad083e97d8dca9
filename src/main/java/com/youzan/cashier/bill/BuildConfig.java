package com.youzan.cashier.bill;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
