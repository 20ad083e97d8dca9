package com.youzan.bizperm;

/**
 * 自动构建配置
 */
public final class BuildConfig {
}
