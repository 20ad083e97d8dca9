/*
 * Builds and holds one shared OkHttp client for the app, reached through a lazily created
 * singleton. The client resolves host names through an HTTP DNS manager first and falls back to
 * system DNS. It logs full bodies only in debuggable builds, stamps every request with a version
 * header and an X-Requested-With header, and takes its cookies from YZCookieJar. The DNS manager
 * and the client are both created on first use, so the application context held by AppHolder must
 * be available before the first request or lookup.
 */
package com.youzan.cashier.core.http.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.mobile.httpdns.DnsConfig;
import com.youzan.mobile.httpdns.LocalDnsFilter;
import com.youzan.mobile.httpdns.ZanDnsManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpManager {
    /**
     * Built once by getHttpClient; later calls return this same instance.
     */
    private OkHttpClient client;
    private ZanDnsManager dnsManager;

    private OkHttpManager() {

    }

    /**
     * 获取serve实例 （单例）
     */
    public static OkHttpManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Creates the DNS manager on the first lookup, on whichever thread OkHttp resolves a host, and
     * then keeps returning it.
     */
    private ZanDnsManager getDnsManager() {
        if (dnsManager == null) {
            Context context = AppHolder.getInstance().getContext();
            DnsConfig.Builder builder = new DnsConfig.Builder(context);
            builder.setExpiredIpEnabled(false);
            builder.addHosts(new String[]{"*.qiniu.com"});
            builder.setFilter(new LocalDnsFilter() {
                @Override
                public boolean isFiltered(String s) {
                    return false;
                }
            });
            DnsConfig config = builder.build();
            dnsManager = ZanDnsManager.create(config);
        }
        return dnsManager;
    }

    /**
     * 获取OkHttpClient 实例 （单例）
     */
    public OkHttpClient getHttpClient() {
        if (client == null) {
            OkHttpClient mClient = new OkHttpClient();
            OkHttpClient.Builder builder = mClient.newBuilder();

            builder.dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String s) throws UnknownHostException {
                    // A null or empty answer from the DNS manager falls through to system
                    // resolution, so a host it does not handle still resolves.
                    List<InetAddress> readIps = getDnsManager().lookup(s);
                    if (readIps == null || readIps.isEmpty()) {
                        readIps = Dns.SYSTEM.lookup(s);
                    } else {
                        for (InetAddress address : readIps) {
                            LogUtil.logErrorTagged(OkHttpManager.class.getSimpleName(), address.getHostName());
                        }
                    }

                    return readIps;
                }
            });

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // FLAG_DEBUGGABLE is set only for debuggable builds. In those builds bodies are
            // logged; otherwise logging is off.
            boolean debuggable = (AppHolder.getInstance().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            httpLoggingInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(httpLoggingInterceptor);
            // This is added after the logging interceptor, so logged requests show their headers
            // as they were before this step adds versionStr and X-Requested-With.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    request = request.newBuilder().addHeader("versionStr", AppHolder.getInstance().getVersionName())
                            .addHeader("X-Requested-With", "XMLHttpRequest")
                            .build();
                    return chain.proceed(request);
                }
            }).retryOnConnectionFailure(true)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .cookieJar(new YZCookieJar());
            client = builder.build();
        }
        return client;
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialised on the first getInstance call, and the JVM runs that
         * initialisation once even across threads.
         */
        private static final OkHttpManager instance = new OkHttpManager();
    }
}
