package com.youzan.yzimg;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * YzImgView 的配置项, 由 xml 属性或代码给出, 由 FrescoController 应用
 */
public class YzImgConfig {

    // 请求尺寸
    public int targetWidth;
    public int targetHeight;
    public int sizeOffset;
    public boolean useViewSize;
    public boolean autoResize;

    // 请求选项
    public boolean progressive;
    public boolean autoPlay;
    public boolean autoRotate;
    public boolean retryEnabled;
    public boolean tapToRetry;

    // 缩放方式, 见 consts.ScaleType
    public int scaleType = 6;
    public int focusX;
    public int focusY;

    // 圆角与边框
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomRightRadius;
    public int bottomLeftRadius;
    public boolean circle;
    public int borderColor;
    public int borderWidth;
    public int roundedPadding;

    // 各层图片
    public Drawable placeholder;
    public int placeholderScaleType = 5;
    public Drawable loadingImage;
    public Drawable retryImage;
    public int retryScaleType = 5;
    public Drawable foregroundImage;
    public int foregroundScaleType = 5;
    public Drawable overlayImage;
    public int[] overlays;
    public int backgroundRes;
    public int fadeDuration = 300;

    // 图片来源
    public Uri imageUri;
    public int imageResId;
}
