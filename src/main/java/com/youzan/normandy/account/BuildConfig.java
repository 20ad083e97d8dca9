package com.youzan.normandy.account;

public final class BuildConfig {
}
