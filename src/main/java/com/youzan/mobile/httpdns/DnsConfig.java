/*
 * Holds the settings that ZanDnsManager.configure copies into the HttpDNS service: Android
 * context, account id, hosts to pre-resolve, an optional degradation filter and three flags.
 * Values are collected on the nested Builder, and each build call wraps them in a new instance.
 */
package com.youzan.mobile.httpdns;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public class DnsConfig {

    public static final String[] domains = {
            "api.mall.example",
            "h5.mall.example",
            "open.mall.example",
            "mall.example",
            "msgs.example",
            "api.msgs.example",
            "wap-im.mall.example",
            "probe.mall.example",
            "maijia.mall.example",
            "detail.mall.example",
            "b-im.mall.example",
            "api.img.mall.example",
            "pfmarket.storefront.example",
            "pf.storefront.example",
            "pfmarket.mall.example",
            "pf.mall.example",
            "oa-api.corp.example",
            "carmem.mall.example",
            "trade.mall.example"
    };
    /**
     * Every new Builder's whitelist starts with these hosts; addHosts only appends to them.
     */
    public static final String[] carmenDomains = {
            "carmen.mall.example",
            "carmen.storefront.example",
    };

    private Context context;
    private String appId;
    private ArrayList<String> hostWhitelist;
    /**
     * May stay null, in which case ZanDnsManager reports no host as needing degradation.
     */
    private LocalDnsFilter filter;
    private boolean expiredIpEnabled;
    private boolean cacheEnabled;
    private boolean preResolveEnabled;

    /**
     * Copies references, so the whitelist list is shared with the builder: calling addHosts on the
     * same builder after build also changes this config's hosts.
     */
    public DnsConfig(Builder builder) {
        this.context = builder.context;
        this.appId = builder.appId;
        this.hostWhitelist = builder.hostWhitelist;
        this.filter = builder.filter;
        this.expiredIpEnabled = builder.expiredIpEnabled;
        this.cacheEnabled = builder.cacheEnabled;
        this.preResolveEnabled = builder.preResolveEnabled;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public ArrayList<String> getHostWhitelist() {
        return hostWhitelist;
    }

    public LocalDnsFilter getFilter() {
        return filter;
    }

    /**
     * Passed straight to the HttpDNS service's expired-IP switch.
     */
    public boolean isExpiredIpEnabled() {
        return expiredIpEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isPreResolveEnabled() {
        return preResolveEnabled;
    }

    public static class Builder {

        private Context context;
        private String appId;
        private ArrayList<String> hostWhitelist;
        private LocalDnsFilter filter;
        private boolean expiredIpEnabled;
        private boolean cacheEnabled;
        private boolean preResolveEnabled;

        public Builder(Context context) {
            this.context = context;
            this.appId = "YOUR_HTTPDNS_ACCOUNT_ID";
            // Copied into an ArrayList because Arrays.asList is fixed-size and addHosts must
            // append; this also leaves the static array untouched.
            this.hostWhitelist = new ArrayList<>(Arrays.asList(carmenDomains));
            this.expiredIpEnabled = false;
            this.cacheEnabled = false;
        }

        public Builder setFilter(LocalDnsFilter filter) {
            this.filter = filter;
            return this;
        }

        public Builder setExpiredIpEnabled(boolean isEnabled) {
            this.expiredIpEnabled = isEnabled;
            return this;
        }

        /**
         * Appends without removing duplicates; addHosts("carmen.mall.example") leaves that host
         * listed twice, since the constructor already seeds it.
         */
        public Builder addHosts(String... hosts) {
            this.hostWhitelist.addAll(Arrays.asList(hosts));
            return this;
        }

        public DnsConfig build() {
            return new DnsConfig(this);
        }
    }

}
