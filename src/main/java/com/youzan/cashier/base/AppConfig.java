/*
 * Immutable app-wide setting built through Builder; enabled defaults to false and is read by
 * AppHolder.isEnabled.
 */
package com.youzan.cashier.base;

public final class AppConfig {

    boolean enabled;

    private AppConfig(Builder builder) {
        enabled = builder.enabled;
    }

    public static class Builder {
        private boolean enabled = false;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
