package com.youzan.scan;

public final class BuildConfig {
}
