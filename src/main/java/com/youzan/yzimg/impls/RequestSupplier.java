package com.youzan.yzimg.impls;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 构建请求, 地址为空时返回 null
 */
public class RequestSupplier {

    public static ImageRequest build(ImageRequestBuilder builder) {
        Uri uri = builder.getSourceUri();
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return null;
        }
        return builder.build();
    }
}
