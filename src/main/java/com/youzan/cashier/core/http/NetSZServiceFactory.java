/*
 * Creates Retrofit services and an OkHttp client for the cashier app. The createService overloads
 * chain into the four-argument one, which fills a missing cookie jar with a new YZCookieJar and a
 * missing base URL with HttpUtil.oauthEntryUrl. It then configures the shared NetServiceFactory
 * singleton and builds the service from it. Each call sets the singleton's context and cookie jar
 * again, so its state reflects the latest call. createHttpClient is built on its own, but it reads
 * the singleton's cookie jar, and AppInfoInterceptor reads its context, so both depend on what
 * createService last set.
 */
package com.youzan.cashier.core.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.http.manager.YZCookieJar;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.mobile.zannet.ServerHost;
import com.youzan.mobile.zannet.interceptor.ReleaseInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class NetSZServiceFactory{

    public static <T> T createService(Class<T> serviceClass){
        return createService(serviceClass, null);
    }

    public static <T> T createService(Class<T> serviceClass, String baseUrl){
        return createService(serviceClass, baseUrl, null);
    }

    public static <T> T createService(Class<T> serviceClass, @Nullable String baseUrl,
                                      @Nullable CookieJar cookieJar){
        return createService(serviceClass, baseUrl, cookieJar, null);
    }

    public static <T> T createService(Class<T> serviceClass, @Nullable String baseUrl,
                                      @Nullable CookieJar cookieJar,
                                      @Nullable OkHttpClient client){
        return NetServiceFactory
                    .getInstance()
                    .setContext(AppHolder.getInstance().getContext())
                    .setCookieJar(cookieJar == null ? new YZCookieJar() : cookieJar)
                    .buildRetrofit(ServerHost.resolve(baseUrl == null ? HttpUtil.oauthEntryUrl : baseUrl), client)
                    .create(serviceClass);
    }

    /**
     * Builds a new client on each call; nothing is cached here.
     */
    public static OkHttpClient createHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Added first, so the logging or release interceptor that follows sees the request with
        // these headers already on it.
        builder.addInterceptor(new AppInfoInterceptor());

        // In OkHttp a value of 0 means no timeout, so reads and writes can wait without limit; the
        // connect timeout keeps its default.
        builder.readTimeout(0, TimeUnit.SECONDS);
        builder.writeTimeout(0, TimeUnit.SECONDS);
        // Checks the FLAG_DEBUGGABLE bit of the running app, so the choice follows the build, not
        // a setting.
        boolean debugAble = (AppHolder.getInstance().getContext().getApplicationContext()
                .getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Debuggable builds log whole request and response bodies; other builds get
        // ReleaseInterceptor instead.
        if(debugAble){
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        } else {
            builder.addInterceptor(new ReleaseInterceptor());
        }
        // If the singleton reports no jar, the client keeps OkHttp's default, which stores no
        // cookies.
        if (NetServiceFactory.getInstance().getCookieJar() != null) {
            builder.cookieJar(NetServiceFactory.getInstance().getCookieJar());
        }
        builder.retryOnConnectionFailure(true);
        OkHttpClient cashierHttpClient = builder.build();
        // Set on the dispatcher after build; it raises OkHttp's default limit of 5 concurrent
        // requests per host to 20.
        cashierHttpClient.dispatcher().setMaxRequestsPerHost(20);

        return cashierHttpClient;
    }

    /**
     * Adds an X-Requested-With header and the app's package name, version name and version code to
     * each request.
     */
    static class AppInfoInterceptor implements Interceptor {

        private PackageInfo getAppPackageInfo() throws PackageManager.NameNotFoundException {
            // Uses the context held by the NetServiceFactory singleton, which createService sets.
            Context context = NetServiceFactory.getInstance().getContext();
            PackageManager manager = context.getPackageManager();

            return manager.getPackageInfo(context.getPackageName(), 0);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // This header is added before the try block, so it is sent even when reading the
            // package info fails.
            Request.Builder newBuilder = request.newBuilder()
                    .addHeader("X-Requested-With", "XMLHttpRequest");

            // Any failure is logged and the request still goes out; headers added before the
            // failing step stay on it.
            try {
                PackageInfo packageInfo = getAppPackageInfo();
                newBuilder.addHeader("PackageName", packageInfo.packageName);
                newBuilder.addHeader("VersionName", packageInfo.versionName);
                // Header values must be strings, so the int version code is converted.
                newBuilder.addHeader("VersionCode", Integer.toString(packageInfo.versionCode));
            } catch (Exception e) {
                LogUtil.logDebug(e);
            }

            Response resp = chain.proceed(newBuilder.build());

            return resp;
        }
    }
}
