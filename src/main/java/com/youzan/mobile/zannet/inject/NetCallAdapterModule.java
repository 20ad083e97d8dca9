/*
 * Supplies the call adapter factory, a DiskCacheStrategy bound as ICacheStrategy, and a
 * CacheNetOnSubscribeFactory. Each method has no scope and builds a new object per call, so
 * nothing is shared between requests.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.subscribe.CacheNetOnSubscribeFactory;
import com.youzan.mobile.zannet.subscribe.DiskCacheStrategy;
import com.youzan.mobile.zannet.subscribe.ICacheStrategy;
import com.youzan.mobile.zannet.subscribe.NetCallAdapterFactory;

import dagger.Provides;

@dagger.Module
public class NetCallAdapterModule {
  @Provides
  NetCallAdapterFactory provideNetCallAdapterFactory() {
    return new NetCallAdapterFactory();
  }

  /**
   * Consumers ask for the ICacheStrategy interface and receive this implementation.
   */
  @Provides
  ICacheStrategy provideDiskCacheStrategy() {
    return new DiskCacheStrategy();
  }

  @Provides
  CacheNetOnSubscribeFactory provideCacheNetOnSubscribeFactory() {
    return new CacheNetOnSubscribeFactory();
  }
}
