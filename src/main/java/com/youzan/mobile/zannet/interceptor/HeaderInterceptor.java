package com.youzan.mobile.zannet.interceptor;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.youzan.mobile.zannet.NetServiceFactory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上应用信息的请求头
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .addHeader("X-Requested-With", "XMLHttpRequest");
        Context context = NetServiceFactory.getInstance().getContext();
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                builder.addHeader("PackageName", info.packageName);
                if (info.versionName != null) {
                    builder.addHeader("VersionName", info.versionName);
                }
                builder.addHeader("VersionCode", Integer.toString(info.versionCode));
            } catch (Exception ignored) {
            }
        }
        return chain.proceed(builder.build());
    }
}
