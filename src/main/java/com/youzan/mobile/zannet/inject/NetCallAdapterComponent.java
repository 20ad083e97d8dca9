/*
 * Declares the injection entry point that fills a NetCallAdapterFactory's members from
 * NetCallAdapterModule's bindings.
 */
package com.youzan.mobile.zannet.inject;

import com.youzan.mobile.zannet.subscribe.NetCallAdapterFactory;

import dagger.Component;

@Component(modules = NetCallAdapterModule.class)
public interface NetCallAdapterComponent {
     void inject(NetCallAdapterFactory factory);
}
