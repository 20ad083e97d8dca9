package com.youzan.cashier;

public final class BuildConfig {
}
