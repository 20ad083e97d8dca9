/*
 * Adapts NetServiceModule.provideGsonConverterFactory to a Provider. Each get creates a new
 * GsonConverterFactory, and a null result is turned into a NullPointerException with a fixed
 * message.
 */
package com.youzan.mobile.zannet.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class NetServiceModule_ProvideGsonConverterFactoryFactory
    implements Factory<GsonConverterFactory> {
  private final NetServiceModule module;

  public NetServiceModule_ProvideGsonConverterFactoryFactory(NetServiceModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails later, inside get.
    assert module != null;
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return Preconditions.checkNotNull(
        module.provideGsonConverterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Used by DaggerNetServiceComponent.initialize.
   */
  public static Factory<GsonConverterFactory> create(NetServiceModule module) {
    return new NetServiceModule_ProvideGsonConverterFactoryFactory(module);
  }
}
