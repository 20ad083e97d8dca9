package com.youzan.cashier.member;

public final class BuildConfig {
}
