package com.youzan.yzimg.cdn;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.youzan.yzimg.consts.Format;

/**
 * 七牛cdn图片处理模块: 以 imageView2 参数请求合适的尺寸、格式与质量
 */
final class QiniuCDN {

    public static boolean isQiniuHost(Uri uri) {
        String host = uri.getHost();
        return host != null && (host.endsWith("yzcdn.cn") || host.endsWith("qiniucdn.com") || host.endsWith("clouddn.com"));
    }

    public static Uri rewrite(@NonNull Uri uri, int scaleType, int width, int height, int format, boolean progressive, int quality) {
        if (uri.getQuery() != null) {
            return uri;
        }
        // 6 = centerCrop: 裁剪到指定尺寸; 其他: 限定在指定尺寸内
        StringBuilder op = new StringBuilder("imageView2/").append(scaleType == 6 ? 1 : 2);
        if (width > 0) {
            op.append("/w/").append(width);
        }
        if (height > 0) {
            op.append("/h/").append(height);
        }
        op.append("/format/").append(Format.formatName(format)).append("/q/").append(quality);
        if (progressive) {
            op.append("/interlace/1");
        }
        return uri.buildUpon().encodedQuery(op.toString()).build();
    }
}
