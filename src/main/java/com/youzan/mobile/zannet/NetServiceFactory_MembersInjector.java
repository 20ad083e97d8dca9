package com.youzan.mobile.zannet;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetServiceFactory_MembersInjector implements MembersInjector<NetServiceFactory> {
  private final Provider<Retrofit> retrofitProvider;

  public NetServiceFactory_MembersInjector(Provider<Retrofit> retrofitProvider) {
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<NetServiceFactory> create(Provider<Retrofit> retrofitProvider) {
    return new NetServiceFactory_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(NetServiceFactory instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }
}
