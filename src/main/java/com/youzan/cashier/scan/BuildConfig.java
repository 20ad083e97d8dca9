package com.youzan.cashier.scan;

public final class BuildConfig {
}
