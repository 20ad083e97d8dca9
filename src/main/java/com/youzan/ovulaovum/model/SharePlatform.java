package com.youzan.ovulaovum.model;

public enum SharePlatform {
    WX_SESSION("com.tencent.mm"),
    WX_TIMELINE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.qzone"),
    WEIBO("com.sina.weibo"),
    SMS(null);

    private final String packageName;

    SharePlatform(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @return 客户端包名，短信为 null
     */
    public String getPackageName() {
        return packageName;
    }
}
