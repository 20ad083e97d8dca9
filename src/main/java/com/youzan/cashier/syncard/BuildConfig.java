package com.youzan.cashier.syncard;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

}
