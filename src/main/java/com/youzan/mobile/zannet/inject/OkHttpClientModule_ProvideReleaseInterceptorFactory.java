/*
 * Adapts OkHttpClientModule.provideReleaseInterceptor to a Provider. Each get returns a new
 * ReleaseInterceptor, and a null result becomes a NullPointerException with a fixed message.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.interceptor.ReleaseInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpClientModule_ProvideReleaseInterceptorFactory
    implements Factory<ReleaseInterceptor> {
  private final OkHttpClientModule module;

  public OkHttpClientModule_ProvideReleaseInterceptorFactory(OkHttpClientModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails later, inside get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ReleaseInterceptor get() {
    return Preconditions.checkNotNull(
        module.provideReleaseInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Used by DaggerNetServiceComponent.initialize.
   */
  public static Factory<ReleaseInterceptor> create(OkHttpClientModule module) {
    return new OkHttpClientModule_ProvideReleaseInterceptorFactory(module);
  }
}
