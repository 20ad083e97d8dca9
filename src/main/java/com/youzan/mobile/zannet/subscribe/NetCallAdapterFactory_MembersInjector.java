/*
 * Fills NetCallAdapterFactory's two @Inject fields from Dagger providers, assigning the
 * package-visible fields directly.
 */
package com.youzan.mobile.zannet.subscribe;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetCallAdapterFactory_MembersInjector implements MembersInjector<NetCallAdapterFactory> {
  private final Provider<ICacheStrategy> cacheStrategyProvider;

  private final Provider<CacheNetOnSubscribeFactory> cacheOnSubscribeFactoryProvider;

  public NetCallAdapterFactory_MembersInjector(
      Provider<ICacheStrategy> cacheStrategyProvider,
      Provider<CacheNetOnSubscribeFactory> cacheOnSubscribeFactoryProvider) {
    // These asserts only check anything when the JVM runs with assertions enabled.
    assert cacheStrategyProvider != null;
    this.cacheStrategyProvider = cacheStrategyProvider;
    assert cacheOnSubscribeFactoryProvider != null;
    this.cacheOnSubscribeFactoryProvider = cacheOnSubscribeFactoryProvider;
  }

  public static MembersInjector<NetCallAdapterFactory> create(
                Provider<ICacheStrategy> cacheStrategyProvider,
      Provider<CacheNetOnSubscribeFactory> cacheOnSubscribeFactoryProvider) {
    return new NetCallAdapterFactory_MembersInjector(
        cacheStrategyProvider,
        cacheOnSubscribeFactoryProvider);
  }

  @Override
  public void injectMembers(final NetCallAdapterFactory instance) {
    // A null target fails fast. Otherwise each injection calls get() on both providers, so the
    // instance receives whatever each provider returns at that moment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.cacheStrategy = cacheStrategyProvider.get();
    instance.cacheOnSubscribeFactory = cacheOnSubscribeFactoryProvider.get();
  }

}
