/*
 * Declares the entry point that injects a NetServiceFactory, drawing on the service, call adapter
 * and OkHttp client modules.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.NetServiceFactory;

import dagger.Component;

@Component(modules = {NetServiceModule.class, NetCallAdapterModule.class, OkHttpClientModule.class})
public interface NetServiceComponent {

  void inject(NetServiceFactory netServiceFactory);
}
