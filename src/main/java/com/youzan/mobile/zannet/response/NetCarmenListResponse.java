/*
 * Gson shape of a paged Carmen list reply, where response carries page, size, total and list, and
 * error_response carries failures.
 */
package com.youzan.mobile.zannet.response;

import android.support.annotation.Keep;

@Keep
public class NetCarmenListResponse<T> {
  public CarmenListResponse<T> response;

  public NetCarmenErrorResponse error_response;

  @Keep
  public class CarmenListResponse<T> {
    public int page;
    public int size;
    public int total;
    public T list;
  }
}
