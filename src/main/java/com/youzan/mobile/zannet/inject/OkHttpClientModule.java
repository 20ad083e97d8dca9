/*
 * Supplies the OkHttpClient and its parts: a DNS, a header interceptor, a logging interceptor and
 * a release interceptor. provideOkHttpClient returns the client passed to the constructor if there
 * is one. Otherwise it builds one static client on the first call and reuses it. That build adds
 * the logging interceptor for debuggable apps and the release interceptor otherwise, and reads the
 * context and cookie jar from NetServiceFactory.getInstance(), so that singleton must return a
 * context before the first build.
 */
package com.youzan.mobile.zannet.inject;

import android.content.pm.ApplicationInfo;

import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.mobile.zannet.interceptor.HeaderInterceptor;
import com.youzan.mobile.zannet.interceptor.ReleaseInterceptor;

import dagger.Provides;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@dagger.Module
public class OkHttpClientModule {
  /**
   * Static, so it outlives module instances: the first build's settings stick, and later modules
   * without a client get this same object even if the cookie jar has since changed.
   */
  private static OkHttpClient sharedClient;
  private OkHttpClient client;

  public OkHttpClientModule(OkHttpClient client) {
    this.client = client;
  }

  @Provides
  OkHttpClient provideOkHttpClient(
      Dns dns,
      HeaderInterceptor headerInterceptor,
      HttpLoggingInterceptor loggingInterceptor,
      ReleaseInterceptor releaseInterceptor) {
    // A supplied client is returned as is; the DNS and interceptors passed in are ignored and
    // never added to it.
    if (client != null) {
      return client;
    }
    // Without a supplied client, one shared client is built once and reused.
    if (sharedClient == null) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.dns(dns);
      builder.addInterceptor(headerInterceptor);
      // Masking with FLAG_DEBUGGABLE yields true only for debuggable apps, so full body logging is
      // limited to those.
      boolean isDebug =
          (NetServiceFactory.getInstance().getContext().getApplicationInfo().flags
                  & ApplicationInfo.FLAG_DEBUGGABLE)
              != 0;
      if (isDebug) {
        builder.addInterceptor(loggingInterceptor);
      } else {
        builder.addInterceptor(releaseInterceptor);
      }
      // Set only when present; otherwise OkHttp keeps its default jar, which stores no cookies.
      if (NetServiceFactory.getInstance().getCookieJar() != null) {
        builder.cookieJar(NetServiceFactory.getInstance().getCookieJar());
      }

      // Connection failures are retried, and connects give up after 5 seconds; read and write
      // timeouts keep OkHttp's defaults.
      builder.retryOnConnectionFailure(true).connectTimeout(5, TimeUnit.SECONDS);
      sharedClient = builder.build();
      // The dispatcher is reached through the built client, so this runs after build(). It raises
      // the per-host limit from OkHttp's default of 5 to 20, for every user of the shared client.
      sharedClient.dispatcher().setMaxRequestsPerHost(20);
    }

    return sharedClient;
  }

  @Provides
  HttpLoggingInterceptor provideHttpLoggingInterceptor() {
    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
    // BODY logs request and response headers and full bodies.
    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    return httpLoggingInterceptor;
  }

  @Provides
  ReleaseInterceptor provideReleaseInterceptor() {
    return new ReleaseInterceptor();
  }

  @Provides
  HeaderInterceptor provideHeaderInterceptor() {
    return new HeaderInterceptor();
  }

  @Provides
  Dns provideDns() {
    // Delegates every lookup to Dns.SYSTEM; an unresolvable host surfaces as UnknownHostException.
    return new Dns() {
      @Override
      public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return SYSTEM.lookup(hostname);
      }
    };
  }
}
