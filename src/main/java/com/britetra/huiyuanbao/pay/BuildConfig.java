package com.britetra.huiyuanbao.pay;

public final class BuildConfig {
}
