package com.talrivio.kivvidevicessdk;

public final class BuildConfig {
}
