/*
 * Adapts NetCallAdapterModule.provideCacheNetOnSubscribeFactory to a Provider. Each get calls the
 * module method again, so each caller gets a new object, and a null result becomes a
 * NullPointerException with a fixed message.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.subscribe.CacheNetOnSubscribeFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetCallAdapterModule_ProvideCacheNetOnSubscribeFactoryFactory
    implements Factory<CacheNetOnSubscribeFactory> {
  private final NetCallAdapterModule module;

  public NetCallAdapterModule_ProvideCacheNetOnSubscribeFactoryFactory(
      NetCallAdapterModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails later, inside get.
    assert module != null;
    this.module = module;
  }

  @Override
  public CacheNetOnSubscribeFactory get() {
    return Preconditions.checkNotNull(
        module.provideCacheNetOnSubscribeFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Used by DaggerNetCallAdapterComponent.initialize; the module is fixed for this factory's
   * lifetime.
   */
  public static Factory<CacheNetOnSubscribeFactory> create(NetCallAdapterModule module) {
    return new NetCallAdapterModule_ProvideCacheNetOnSubscribeFactoryFactory(module);
  }
}
