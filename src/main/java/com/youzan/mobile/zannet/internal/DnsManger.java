/*
 * Provides a LocalDnsFilter whose isFiltered returns false for every host.
 */
package com.youzan.mobile.zannet.internal;

import com.youzan.mobile.httpdns.LocalDnsFilter;

/**
 * DNS
 */
public class DnsManger {

    static final class FilterNoneDnsFilter implements LocalDnsFilter {
        @Override
        public boolean isFiltered(String host) {
            return false;
        }
    }
}
