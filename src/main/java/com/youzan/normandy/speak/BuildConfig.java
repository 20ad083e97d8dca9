package com.youzan.normandy.speak;

public final class BuildConfig {
}
