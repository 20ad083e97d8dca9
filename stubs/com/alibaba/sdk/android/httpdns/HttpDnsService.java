package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Aliyun HTTPDNS SDK (com.alibaba.sdk.android.httpdns), not served by any registry.
 * Instead of asking the Aliyun DNS server over HTTP, hosts are resolved on a background thread with the
 * system resolver; answers are cached for 60 s. {@link #getIpsByHostAsync} never blocks: it returns the
 * cached answer (or null) and starts a lookup when the answer is missing or expired.
 */
public class HttpDnsService {

    private static final long TTL_MS = 60 * 1000;

    private final Map<String, Entry> cache = new ConcurrentHashMap<>();
    private final Map<String, Boolean> pending = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "httpdns");
            thread.setDaemon(true);
            return thread;
        }
    });
    private DegradationFilter filter;
    private boolean expiredIpEnabled;

    private static class Entry {
        final String[] ips;
        final long expiresAt;

        Entry(String[] ips, long expiresAt) {
            this.ips = ips;
            this.expiresAt = expiresAt;
        }
    }

    HttpDnsService() {
    }

    public String[] getIpsByHostAsync(String host) {
        if (host == null || (filter != null && filter.shouldDegradeHttpDNS(host))) {
            return null;
        }
        Entry entry = cache.get(host);
        boolean expired = entry == null || entry.expiresAt < System.currentTimeMillis();
        if (expired) {
            resolveAsync(host);
        }
        if (entry == null || (expired && !expiredIpEnabled)) {
            return null;
        }
        return entry.ips;
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        for (String host : hosts) {
            resolveAsync(host);
        }
    }

    public void setExpiredIPEnabled(boolean enabled) {
        expiredIpEnabled = enabled;
    }

    public void setDegradationFilter(DegradationFilter filter) {
        this.filter = filter;
    }

    public void setPreResolveAfterNetworkChanged(boolean enabled) {
        // no network-change events reach this stand-in
    }

    public void setCachedIPEnabled(boolean enabled) {
        // answers are kept in memory only
    }

    private void resolveAsync(final String host) {
        if (pending.put(host, Boolean.TRUE) != null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress[] addresses = InetAddress.getAllByName(host);
                    List<String> ips = new ArrayList<>();
                    for (InetAddress address : addresses) {
                        ips.add(address.getHostAddress());
                    }
                    cache.put(host, new Entry(ips.toArray(new String[0]), System.currentTimeMillis() + TTL_MS));
                } catch (Exception ignored) {
                    // unresolved: the caller falls back to the system DNS
                } finally {
                    pending.remove(host);
                }
            }
        });
    }
}
