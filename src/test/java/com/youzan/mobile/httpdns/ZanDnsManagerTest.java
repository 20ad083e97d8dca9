package com.youzan.mobile.httpdns;

import org.junit.Test;

import java.net.InetAddress;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ZanDnsManagerTest {

    private static List<InetAddress> lookupSoon(ZanDnsManager manager, String host) throws Exception {
        List<InetAddress> result = null;
        for (int i = 0; i < 100 && (result == null || result.isEmpty()); i++) {
            result = manager.lookup(host);
            Thread.sleep(20);
        }
        return result;
    }

    @Test
    public void resolvesAWhitelistedHostInTheBackground() throws Exception {
        ZanDnsManager manager = ZanDnsManager.create(new DnsConfig.Builder(null).addHosts("localhost")
                .setFilter(new LocalDnsFilter() {
                    @Override
                    public boolean isFiltered(String host) {
                        return false;
                    }
                }).build());

        assertEquals("127.0.0.1", lookupSoon(manager, "localhost").get(0).getHostAddress());
    }

    @Test
    public void filteredHostIsLeftToTheSystemDns() throws Exception {
        ZanDnsManager manager = ZanDnsManager.create(new DnsConfig.Builder(null).addHosts("localhost")
                .setFilter(new LocalDnsFilter() {
                    @Override
                    public boolean isFiltered(String host) {
                        return "localhost".equals(host);
                    }
                }).build());

        assertNull(lookupSoon(manager, "localhost"));
    }
}
