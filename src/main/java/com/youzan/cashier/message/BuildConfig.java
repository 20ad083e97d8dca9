package com.youzan.cashier.message;

public final class BuildConfig {
}
