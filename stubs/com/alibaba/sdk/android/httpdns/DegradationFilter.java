package com.alibaba.sdk.android.httpdns;

/**
 * Stand-in for the Aliyun HTTPDNS SDK (com.alibaba.sdk.android.httpdns), not served by any registry.
 * Hosts for which this returns true are not resolved (the caller falls back to the system DNS).
 */
public interface DegradationFilter {

    boolean shouldDegradeHttpDNS(String hostName);
}
