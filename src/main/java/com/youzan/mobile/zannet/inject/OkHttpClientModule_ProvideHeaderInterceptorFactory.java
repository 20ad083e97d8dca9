/*
 * Adapts OkHttpClientModule.provideHeaderInterceptor to a Provider. Each get returns a new
 * HeaderInterceptor, and a null result becomes a NullPointerException with a fixed message.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.interceptor.HeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpClientModule_ProvideHeaderInterceptorFactory
    implements Factory<HeaderInterceptor> {
  private final OkHttpClientModule module;

  public OkHttpClientModule_ProvideHeaderInterceptorFactory(OkHttpClientModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails later, inside get.
    assert module != null;
    this.module = module;
  }

  @Override
  public HeaderInterceptor get() {
    return Preconditions.checkNotNull(
        module.provideHeaderInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Used by DaggerNetServiceComponent.initialize.
   */
  public static Factory<HeaderInterceptor> create(OkHttpClientModule module) {
    return new OkHttpClientModule_ProvideHeaderInterceptorFactory(module);
  }
}
