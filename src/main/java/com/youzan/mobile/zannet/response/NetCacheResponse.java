/*
 * Wraps data with a flag that the cache adapter sets true for cached hits and false for network
 * results.
 */
package com.youzan.mobile.zannet.response;

public class NetCacheResponse<T> {

  public boolean success;

  public T data;

  public NetCacheResponse(boolean success, T data) {
    this.success = success;
    this.data = data;
  }
}
