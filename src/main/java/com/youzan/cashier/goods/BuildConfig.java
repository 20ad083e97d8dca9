package com.youzan.cashier.goods;

public final class BuildConfig {
}
