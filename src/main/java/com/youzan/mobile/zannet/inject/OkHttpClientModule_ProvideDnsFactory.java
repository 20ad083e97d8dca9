/*
 * Adapts OkHttpClientModule.provideDns to a Provider. Each get returns a new Dns that delegates to
 * the system resolver, and a null result is rejected.
 */
package com.youzan.mobile.zannet.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Dns;

public final class OkHttpClientModule_ProvideDnsFactory implements Factory<Dns> {
  private final OkHttpClientModule module;

  public OkHttpClientModule_ProvideDnsFactory(OkHttpClientModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Dns get() {
    return Preconditions.checkNotNull(
        module.provideDns(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Used by DaggerNetServiceComponent.initialize.
   */
  public static Factory<Dns> create(OkHttpClientModule module) {
    return new OkHttpClientModule_ProvideDnsFactory(module);
  }
}
