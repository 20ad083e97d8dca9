/*
 * Adapts NetCallAdapterModule.provideDiskCacheStrategy to a Provider of ICacheStrategy. Each get
 * returns a new DiskCacheStrategy and turns a null result into a NullPointerException with a fixed
 * message.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.subscribe.ICacheStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetCallAdapterModule_ProvideDiskCacheStrategyFactory
    implements Factory<ICacheStrategy> {
  private final NetCallAdapterModule module;

  public NetCallAdapterModule_ProvideDiskCacheStrategyFactory(NetCallAdapterModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails later, inside get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ICacheStrategy get() {
    return Preconditions.checkNotNull(
        module.provideDiskCacheStrategy(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Used by DaggerNetCallAdapterComponent.initialize.
   */
  public static Factory<ICacheStrategy> create(NetCallAdapterModule module) {
    return new NetCallAdapterModule_ProvideDiskCacheStrategyFactory(module);
  }
}
