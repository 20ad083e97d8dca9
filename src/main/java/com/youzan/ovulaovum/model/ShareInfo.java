package com.youzan.ovulaovum.model;

import android.app.Activity;
import android.support.annotation.DrawableRes;

import com.youzan.ovulaovum.OnImageDownloadCallback;
import com.youzan.ovulaovum.OnNetworkFailedCallback;
import com.youzan.ovulaovum.OnPlatformNotInstalledCallback;
import com.youzan.ovulaovum.OnQQShareCallback;

/**
 * 一次分享的内容与回调
 */
public abstract class ShareInfo {
    public Activity activity;
    public SharePlatform platform;
    public ShareType shareType = ShareType.TEXT;
    public ImageResource imageResource;
    public String imageUrl;
    public String imagePath;
    @DrawableRes
    public int defaultImageRes;
    public String title;
    public String content;
    public String pageUrl;
    public String text;
    public OnNetworkFailedCallback onNetworkFailedCallback;
    public OnImageDownloadCallback onImageDownloadCallback;
    public OnPlatformNotInstalledCallback onPlatformNotInstalledCallback;
    public OnQQShareCallback onQQShareCallback;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPlatform(SharePlatform platform) {
        this.platform = platform;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public void setImageResource(ImageResource imageResource) {
        this.imageResource = imageResource;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setDefaultImageRes(@DrawableRes int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setOnNetworkFailedCallback(OnNetworkFailedCallback callback) {
        this.onNetworkFailedCallback = callback;
    }

    public void setOnImageDownloadCallback(OnImageDownloadCallback callback) {
        this.onImageDownloadCallback = callback;
    }

    public void setOnPlatformNotInstalledCallback(OnPlatformNotInstalledCallback callback) {
        this.onPlatformNotInstalledCallback = callback;
    }

    public void setOnQQShareCallback(OnQQShareCallback callback) {
        this.onQQShareCallback = callback;
    }

    /**
     * @return 发给分享目标的文字
     */
    public String buildText() {
        if (text != null) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{title, content, pageUrl}) {
            if (part != null && part.length() > 0) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
