package com.youzan.cashier.marketing;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
