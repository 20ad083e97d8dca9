/*
 * Fills a NetCallAdapterFactory's injected members. initialize builds a provider for the
 * ICacheStrategy and one for the CacheNetOnSubscribeFactory, both from one NetCallAdapterModule.
 * It then builds a members injector over those two providers, and inject hands every factory to
 * that injector. create() always goes through the Builder, which supplies the module, so
 * initialize never reads a null module.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.subscribe.CacheNetOnSubscribeFactory;
import com.youzan.mobile.zannet.subscribe.ICacheStrategy;
import com.youzan.mobile.zannet.subscribe.NetCallAdapterFactory;
import com.youzan.mobile.zannet.subscribe.NetCallAdapterFactory_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerNetCallAdapterComponent implements NetCallAdapterComponent {
  private Provider<ICacheStrategy> cacheStrategyProvider;

  private Provider<CacheNetOnSubscribeFactory> cacheNetOnSubscribeProvider;

  private MembersInjector<NetCallAdapterFactory> factoryMembersInjector;

  /**
   * The assert runs only when JVM assertions are enabled.
   */
  private DaggerNetCallAdapterComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * This is the only way to get an instance: the Builder's constructor is private and it has no
   * setter, so the default module is always used.
   */
  public static NetCallAdapterComponent create() {
    return new Builder().build();
  }

  /**
   * Both provider fields must be set before the members injector is created, because the injector
   * is handed their values at that moment; reordering would give it nulls.
   */
  private void initialize(final Builder builder) {

    this.cacheStrategyProvider =
        NetCallAdapterModule_ProvideDiskCacheStrategyFactory.create(builder.module);
    this.cacheNetOnSubscribeProvider =
        NetCallAdapterModule_ProvideCacheNetOnSubscribeFactoryFactory.create(builder.module);
    this.factoryMembersInjector =
        NetCallAdapterFactory_MembersInjector.create(
            cacheStrategyProvider, cacheNetOnSubscribeProvider);
  }

  @Override
  public void inject(NetCallAdapterFactory factory) {
    // Fills the factory's members from the two providers set up in initialize.
    factoryMembersInjector.injectMembers(factory);
  }

  public static final class Builder {
    private NetCallAdapterModule module;

    private Builder() {}

    /**
     * Nothing can set the module, so this branch always runs and creates a fresh
     * NetCallAdapterModule.
     */
    public NetCallAdapterComponent build() {
      if (module == null) {
        this.module = new NetCallAdapterModule();
      }
      return new DaggerNetCallAdapterComponent(this);
    }
  }
}
