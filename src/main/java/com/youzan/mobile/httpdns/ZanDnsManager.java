/*
 * Wraps the Alibaba HttpDNS service. create builds an instance and configures it from a DnsConfig,
 * and lookup turns the service's address strings into InetAddress objects. A null result from
 * lookup tells the caller to fall back to another resolver.
 */
package com.youzan.mobile.httpdns;

import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class ZanDnsManager {

    private HttpDnsService httpDnsService;

    private ZanDnsManager() {

    }

    public static ZanDnsManager create(DnsConfig config) {
        ZanDnsManager store = new ZanDnsManager();
        store.configure(config);
        return store;
    }

    private byte[] ipToBytes(String ip) {
        byte[] bytes = null;
        if (!Utils.isBlank(ip)) {
            if (ip.matches("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b")) {
                String[] address = ip.split("\\.");
                bytes = new byte[address.length];
                for (int i = 0, length = address.length; i < length; i++) {
                    // The byte cast keeps the low eight bits, so 200 becomes -56, which
                    // InetAddress reads back as unsigned 200.
                    bytes[i] = (byte) Integer.parseInt(address[i]);
                }
            }
        }
        return bytes;
    }

    /**
     * Returns null when unconfigured, when the hostname is blank or when the service has no
     * addresses; the list can still come back empty if no address parses as IPv4.
     */
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> ipList = null;
        if (httpDnsService != null && !Utils.isBlank(hostname)) {
            ipList = new ArrayList<>();
            String[] ips = httpDnsService.getIpsByHostAsync(hostname);
            if (ips != null && ips.length != 0) {
                for (String ip : ips) {
                    byte[] bytes = ipToBytes(ip);
                    if (bytes != null) {
                        ipList.add(InetAddress.getByAddress(hostname, bytes));
                    }
                }
            } else {
                ipList = null;
            }
        }
        return ipList;
    }

    public void configure(DnsConfig config) {
        this.httpDnsService = HttpDns.getService(config.getContext(), config.getAppId());
        this.httpDnsService.setPreResolveHosts(config.getHostWhitelist());

        this.httpDnsService.setExpiredIPEnabled(config.isExpiredIpEnabled());

        this.httpDnsService.setDegradationFilter(new DegradationFilter() {
            @Override
            public boolean shouldDegradeHttpDNS(String host) {
                // Reads the config's filter on every call; with no filter, no host is degraded.
                return config.getFilter() != null ? config.getFilter().isFiltered(host) : false;
            }
        });

        this.httpDnsService.setPreResolveAfterNetworkChanged(config.isPreResolveEnabled());
        this.httpDnsService.setCachedIPEnabled(config.isCacheEnabled());

    }

}
