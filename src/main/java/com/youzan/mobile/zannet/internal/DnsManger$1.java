package com.youzan.mobile.zannet.internal;

import com.youzan.mobile.httpdns.LocalDnsFilter;

final class DnsManger$1 implements LocalDnsFilter {
  @Override
  public boolean isFiltered(String s) {
    return false;
  }
}
