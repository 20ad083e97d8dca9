package com.youzan.cashier.core.share.entity;

/**
 * 分享的标题、文字、链接与图片
 */
public class ShareData {
    public String title;
    public String content;
    public String url;
    public String imageUrl;

    public ShareData(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
