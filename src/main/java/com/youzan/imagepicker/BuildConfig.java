package com.youzan.imagepicker;

public final class BuildConfig {
}
