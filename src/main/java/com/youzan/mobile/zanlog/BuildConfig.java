package com.youzan.mobile.zanlog;

public final class BuildConfig {
}
