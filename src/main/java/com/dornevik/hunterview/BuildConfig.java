package com.dornevik.hunterview;

public final class BuildConfig {
}
