package com.youzan.mobile.account;

public final class BuildConfig {
}
