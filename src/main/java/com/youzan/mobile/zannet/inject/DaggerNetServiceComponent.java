/*
 * Assembles the Retrofit instance that is injected into NetServiceFactory, from three modules.
 * initialize chains providers in dependency order. The DNS provider and the three interceptor
 * providers feed the OkHttpClient provider. That provider, the Gson converter provider and the
 * call adapter factory provider feed the Retrofit provider, which feeds the members injector. The
 * Builder requires an OkHttpClientModule and a NetServiceModule and supplies a
 * NetCallAdapterModule itself, so initialize never reads a null module.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.mobile.zannet.NetServiceFactory_MembersInjector;
import com.youzan.mobile.zannet.interceptor.HeaderInterceptor;
import com.youzan.mobile.zannet.interceptor.ReleaseInterceptor;
import com.youzan.mobile.zannet.subscribe.NetCallAdapterFactory;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerNetServiceComponent implements NetServiceComponent {
  private Provider<Dns> dnsProvider;

  private Provider<HeaderInterceptor> headerInterceptorProvider;

  private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private Provider<ReleaseInterceptor> releaseInterceptorProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private Provider<NetCallAdapterFactory> netCallAdapterFactoryProvider;

  private Provider<Retrofit> retrofitProvider;

  private MembersInjector<NetServiceFactory> serviceFactoryInjector;

  private DaggerNetServiceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point for callers; the Builder's own constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is created before any provider that takes it as an argument; a provider created
   * earlier would be handed a still-null field.
   */
  private void initialize(final Builder builder) {

    this.dnsProvider = OkHttpClientModule_ProvideDnsFactory.create(builder.okHttpClientModule);
    this.headerInterceptorProvider =
        OkHttpClientModule_ProvideHeaderInterceptorFactory.create(builder.okHttpClientModule);
    this.loggingInterceptorProvider =
        OkHttpClientModule_ProvideHttpLoggingInterceptorFactory.create(builder.okHttpClientModule);
    this.releaseInterceptorProvider =
        OkHttpClientModule_ProvideReleaseInterceptorFactory.create(builder.okHttpClientModule);
    // The client provider receives all four part providers even when the module already holds a
    // client, because provideOkHttpClient is what decides whether to use them.
    this.okHttpClientProvider =
        OkHttpClientModule_ProvideOKHttpClientFactory.create(
            builder.okHttpClientModule,
            dnsProvider,
            headerInterceptorProvider,
            loggingInterceptorProvider,
            releaseInterceptorProvider);
    this.gsonConverterFactoryProvider =
        NetServiceModule_ProvideGsonConverterFactoryFactory.create(builder.netServiceModule);
    this.netCallAdapterFactoryProvider =
        NetCallAdapterModule_ProvideNetCallAdapterFactoryFactory.create(
            builder.netCallAdapterModule);
    // The call adapter factory comes from builder.netCallAdapterModule, which this Builder always
    // creates itself.
    this.retrofitProvider =
        NetServiceModule_ProvideRetrofitFactory.create(
            builder.netServiceModule,
            okHttpClientProvider,
            gsonConverterFactoryProvider,
            netCallAdapterFactoryProvider);
    // The injector is given only the Retrofit provider; the client, converter and adapter are
    // reached only through it.
    this.serviceFactoryInjector = NetServiceFactory_MembersInjector.create(retrofitProvider);
  }

  @Override
  public void inject(NetServiceFactory factory) {
    // The provider chain keeps nothing between calls, so each get on the Retrofit provider builds
    // a new Retrofit; the OkHttpClient inside may still be the shared one.
    serviceFactoryInjector.injectMembers(factory);
  }

  public static final class Builder {
    private OkHttpClientModule okHttpClientModule;

    private NetServiceModule netServiceModule;

    private NetCallAdapterModule netCallAdapterModule;

    /**
     * Preconditions.checkNotNull throws on null, so a null module fails here rather than at
     * build().
     */
    public Builder setNetServiceModule(NetServiceModule module) {
      this.netServiceModule = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Same null rejection as setNetServiceModule.
     */
    public Builder setOkHttpClientModule(OkHttpClientModule module) {
      this.okHttpClientModule = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * These two modules take constructor arguments (the base URL and an optional client) and
     * cannot be defaulted. If either is missing, build fails with an IllegalStateException that
     * names it.
     */
    public NetServiceComponent build() {
      if (okHttpClientModule == null) {
        throw new IllegalStateException(
            OkHttpClientModule.class.getCanonicalName() + " must be set");
      }
      if (netServiceModule == null) {
        throw new IllegalStateException(NetServiceModule.class.getCanonicalName() + " must be set");
      }
      // NetCallAdapterModule has no setter and a no-argument constructor, so it is always created
      // here.
      if (netCallAdapterModule == null) {
        this.netCallAdapterModule = new NetCallAdapterModule();
      }
      return new DaggerNetServiceComponent(this);
    }

    private Builder() {}
  }
}
