/*
 * Provider for the client. get first calls the DNS, header, logging and release providers, then
 * passes their results to OkHttpClientModule.provideOkHttpClient. All four providers are called on
 * every get, so a new Dns and three new interceptors are created even when the module returns a
 * supplied or already shared client and ignores them. A null client becomes a NullPointerException
 * with a fixed message.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.interceptor.HeaderInterceptor;
import com.youzan.mobile.zannet.interceptor.ReleaseInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientModule_ProvideOKHttpClientFactory implements Factory<OkHttpClient> {
  private final OkHttpClientModule module;

  private final Provider<Dns> dnsProvider;

  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<ReleaseInterceptor> releaseInterceptorProvider;

  public OkHttpClientModule_ProvideOKHttpClientFactory(
      OkHttpClientModule module,
      Provider<Dns> dnsProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<ReleaseInterceptor> releaseInterceptorProvider) {
    // These asserts run only when JVM assertions are enabled; without them, a null provider fails
    // inside get.
    assert module != null;
    this.module = module;
    assert dnsProvider != null;
    this.dnsProvider = dnsProvider;
    assert headerInterceptorProvider != null;
    this.headerInterceptorProvider = headerInterceptorProvider;
    assert loggingInterceptorProvider != null;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    assert releaseInterceptorProvider != null;
    this.releaseInterceptorProvider = releaseInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Example: once the shared client exists, a second get still creates one Dns and three
    // interceptors, then returns the same client object as the first call.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(
            dnsProvider.get(),
            headerInterceptorProvider.get(),
            loggingInterceptorProvider.get(),
            releaseInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Called from DaggerNetServiceComponent.initialize; the providers must be passed in the same
   * order as the module method's parameters, since all four are distinct types only by position
   * here.
   */
  public static Factory<OkHttpClient> create(
      OkHttpClientModule module,
      Provider<Dns> dnsProvider,
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<ReleaseInterceptor> releaseInterceptorProvider) {
    return new OkHttpClientModule_ProvideOKHttpClientFactory(
        module,
        dnsProvider,
        headerInterceptorProvider,
        loggingInterceptorProvider,
        releaseInterceptorProvider);
  }
}
