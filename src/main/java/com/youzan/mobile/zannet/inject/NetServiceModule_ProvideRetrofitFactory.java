/*
 * Bridges three providers to NetServiceModule.provideRetrofit. get pulls a client, a converter and
 * a call adapter factory, in that order, asks the module to build Retrofit, and rejects a null
 * result. Nothing is cached, so each get builds a new Retrofit with new converter and adapter
 * factories. Whether the client is new depends on OkHttpClientModule.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.subscribe.NetCallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetServiceModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetServiceModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<NetCallAdapterFactory> netCallAdapterFactoryProvider;

  public NetServiceModule_ProvideRetrofitFactory(
      NetServiceModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<NetCallAdapterFactory> netCallAdapterFactoryProvider) {
    // These asserts run only when JVM assertions are enabled; without them, a null argument
    // surfaces as a NullPointerException inside get.
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert gsonConverterFactoryProvider != null;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    assert netCallAdapterFactoryProvider != null;
    this.netCallAdapterFactoryProvider = netCallAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The providers are queried before the module runs, so any failure while building the client
    // propagates out of this get. The argument order matches the module's parameters: client,
    // converter, adapter.
    return Preconditions.checkNotNull(
        module.provideRetrofit(
            okHttpClientProvider.get(),
            gsonConverterFactoryProvider.get(),
            netCallAdapterFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Called from DaggerNetServiceComponent.initialize, after all three providers exist.
   */
  public static Factory<Retrofit> create(
      NetServiceModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<NetCallAdapterFactory> netCallAdapterFactoryProvider) {
    return new NetServiceModule_ProvideRetrofitFactory(
        module, okHttpClientProvider, gsonConverterFactoryProvider, netCallAdapterFactoryProvider);
  }
}
