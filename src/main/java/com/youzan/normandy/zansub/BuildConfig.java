package com.youzan.normandy.zansub;

public final class BuildConfig {
}
