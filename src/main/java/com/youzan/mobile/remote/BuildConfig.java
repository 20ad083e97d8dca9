package com.youzan.mobile.remote;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
