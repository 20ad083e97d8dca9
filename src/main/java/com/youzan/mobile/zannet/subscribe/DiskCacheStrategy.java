/*
 * Caches response text on disk through DiskCacheManager, keyed by an MD5 digest of the request.
 * Reads return a body built from the stored string, and writes drain the given buffer into it.
 */
package com.youzan.mobile.zannet.subscribe;

import android.text.TextUtils;

import com.youzan.mobile.zannet.diskcache.DiskCacheManager;
import com.youzan.mobile.account.MD5;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.Buffer;

public class DiskCacheStrategy implements ICacheStrategy {

    private DiskCacheManager cacheManager = DiskCacheManager.builder().build();

    private String md5(String s) {
        return MD5.digest2(s);
    }

    private String cacheKey(Request request) {
        String cacheKey = null;
        if (request.method().equals("POST")) {
            try {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                cacheKey = md5(request.url().toString() + "?" + buffer.readUtf8());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            cacheKey = md5(request.url().toString());
        }
        return cacheKey;
    }

    @Override
    public ResponseBody read(Request request) {
        ResponseBody responseBody = null;
        String cacheKey = cacheKey(request);
        if (!TextUtils.isEmpty(cacheKey)) {
            String response = cacheManager.get(cacheKey);
            if (!TextUtils.isEmpty(response)) {
                // Stored text is converted back with the platform default charset and given no
                // content type.
                responseBody = ResponseBody.create(null, response.getBytes());
            }
        }
        return responseBody;
    }

    @Override
    public void write(Request request, Buffer buffer) {
        String cacheKey = cacheKey(request);
        // readByteArray consumes the buffer, so the caller cannot reread it afterwards.
        byte[] value = buffer.readByteArray();
        cacheManager.put(cacheKey, new String(value));
    }
}
