package com.youzan.cashier.order;

public final class BuildConfig {
}
