package io.github.quanolin.dynamicscrollview;

public final class BuildConfig {
}
