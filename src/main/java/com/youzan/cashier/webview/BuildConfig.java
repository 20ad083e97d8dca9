package com.youzan.cashier.webview;

public final class BuildConfig {
}
