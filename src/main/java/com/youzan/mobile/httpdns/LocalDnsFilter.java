package com.youzan.mobile.httpdns;

/**
 * Per-host check that ZanDnsManager feeds to the HttpDNS degradation filter.
 */
public interface LocalDnsFilter {

    boolean isFiltered(String host);

}
