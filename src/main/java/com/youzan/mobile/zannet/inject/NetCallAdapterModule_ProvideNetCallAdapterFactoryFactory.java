/*
 * Adapts NetCallAdapterModule.provideNetCallAdapterFactory to a Provider. Each get builds a new
 * NetCallAdapterFactory, so each Retrofit built through this chain gets its own adapter factory,
 * and a null result is rejected.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.subscribe.NetCallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetCallAdapterModule_ProvideNetCallAdapterFactoryFactory
    implements Factory<NetCallAdapterFactory> {
  private final NetCallAdapterModule module;

  public NetCallAdapterModule_ProvideNetCallAdapterFactoryFactory(NetCallAdapterModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails later, inside get.
    assert module != null;
    this.module = module;
  }

  @Override
  public NetCallAdapterFactory get() {
    return Preconditions.checkNotNull(
        module.provideNetCallAdapterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Used by DaggerNetServiceComponent.initialize with the Builder's own NetCallAdapterModule.
   */
  public static Factory<NetCallAdapterFactory> create(NetCallAdapterModule module) {
    return new NetCallAdapterModule_ProvideNetCallAdapterFactoryFactory(module);
  }
}
