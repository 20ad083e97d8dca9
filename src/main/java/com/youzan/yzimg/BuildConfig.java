package com.youzan.yzimg;

public final class BuildConfig {
}
