package com.youzan.bizperm.runtime;

public final class BuildConfig {
}
