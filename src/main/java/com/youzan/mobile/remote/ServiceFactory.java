/*
 * Builds Retrofit instances on one shared OkHttpClient that resolves hosts through HttpDNS with a
 * system-resolver fallback, parses JSON with Gson and returns RxJava Observables. The client is
 * built lazily on the first createRetrofit call. setInterceptors replaces it and carries over the
 * old client's interceptors, and only Retrofit instances created afterwards use the new client.
 */
package com.youzan.mobile.remote;

import com.youzan.mobile.httpdns.DnsConfig;
import com.youzan.mobile.httpdns.LocalDnsFilter;
import com.youzan.mobile.httpdns.ZanDnsManager;
import com.youzan.mobile.remote.internal.ContextGetter;
import com.youzan.mobile.zannet.ServerHost;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    /**
     * Governs whether HttpLoggingInterceptor instances are kept or a BODY-level one is added, and
     * also sets the HttpDNS expired-IP flag.
     */
    private static boolean loggingEnabled = false;
    /**
     * When false, every lookup goes straight to the system resolver.
     */
    private static boolean dnsEnabled = true;
    private static OkHttpClient client;

    /**
     * Created once and reused; each client rebuild still makes a fresh ZanDnsManager from it.
     */
    private static DnsConfig.Builder dnsConfigBuilder;

    public static Retrofit createRetrofit(String baseUrl) {

        if (client == null) {
            client = buildClient();
        }
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(ServerHost.resolve(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static void setInterceptors(Interceptor... interceptors) {
        client = buildClient(interceptors);
    }

    /**
     * Adds the caller's interceptors first, then those of the current client. A logging
     * interceptor is dropped when logging is off, and once one has been seen, kept or dropped, the
     * old client's logging interceptors are skipped. Other interceptors are not deduplicated, so
     * passing one that is already installed adds it twice. For example, with logging off,
     * setInterceptors(auth, logger) yields auth plus the old non-logging interceptors.
     */
    private static OkHttpClient buildClient(Interceptor... interceptors) {
        boolean loggingAdded = false;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Must run before the build below, which needs the builder this creates.
        initDnsConfig();
        final ZanDnsManager dnsManager = ZanDnsManager.create(dnsConfigBuilder.build());

        // Resolve through HttpDns first, falling back to the system resolver
        builder.dns(new Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                List<InetAddress> inetAddressList;
                if (!dnsEnabled) {
                    inetAddressList = Dns.SYSTEM.lookup(hostname);
                } else {
                    inetAddressList = dnsManager.lookup(hostname);
                    // An empty list counts as a miss too, since the manager can return one when no
                    // address parses as IPv4.
                    if (inetAddressList == null || inetAddressList.isEmpty()) {
                        inetAddressList = Dns.SYSTEM.lookup(hostname);
                    }
                }
                return inetAddressList;
            }
        });

        for (Interceptor interceptor : interceptors) {
            if (interceptor instanceof HttpLoggingInterceptor) {
                if (!loggingEnabled) {
                    loggingAdded = true;
                    continue;
                } else {
                    if (!loggingAdded) {
                        loggingAdded = true;
                    }
                }
            }
            builder.addInterceptor(interceptor);
        }
        // Null on the first build from createRetrofit, so only rebuilds carry interceptors over.
        if (client != null) {
            List<Interceptor> list = client.interceptors();
            for (Interceptor interceptor : list) {
                if (interceptor instanceof HttpLoggingInterceptor) {
                    if (loggingAdded) {
                        continue;
                    }
                    loggingAdded = true;
                }
                builder.addInterceptor(interceptor);
            }
        }
        if (loggingEnabled && !loggingAdded) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor);
        }
        return builder.build();
    }

    private static void initDnsConfig() {
        if (dnsConfigBuilder == null) {
            dnsConfigBuilder = new DnsConfig.Builder(ContextGetter.getContext());
            dnsConfigBuilder.setExpiredIpEnabled(loggingEnabled);
            dnsConfigBuilder.setFilter(new LocalDnsFilter() {
                @Override
                public boolean isFiltered(String host) {
                    // Returning false for every host keeps HttpDNS in use for all of them.
                    return false;
                }
            });
        }
    }

}
