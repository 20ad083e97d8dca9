/*
 * Holds the base URL and builds Retrofit from a supplied client, a Gson converter and the
 * NetCallAdapterFactory. Both methods return a new object per call.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.subscribe.NetCallAdapterFactory;

import dagger.Provides;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class NetServiceModule {
  /**
   * Passed unchecked to Retrofit.Builder.baseUrl. That call rejects a null or malformed URL, or
   * one whose path does not end in '/', when provideRetrofit runs, not when the module is
   * constructed.
   */
  private String baseUrl;

  public NetServiceModule(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  @Provides
  Retrofit provideRetrofit(
      OkHttpClient client,
      GsonConverterFactory gsonConverterFactory,
      NetCallAdapterFactory netCallAdapterFactory) {
    // The Gson converter parses bodies, and the call adapter factory decides how service methods
    // return their calls.
    return new Retrofit.Builder()
        .client(client)
        .baseUrl(baseUrl)
        .addConverterFactory(gsonConverterFactory)
        .addCallAdapterFactory(netCallAdapterFactory)
        .build();
  }

  @Provides
  GsonConverterFactory provideGsonConverterFactory() {
    return GsonConverterFactory.create();
  }
}
