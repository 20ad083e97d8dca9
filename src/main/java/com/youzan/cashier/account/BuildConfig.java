package com.youzan.cashier.account;

public final class BuildConfig {
}
