/*
 * Gson model of one availability config entry whose content field holds a JSON-encoded notice.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 收银后台配置的可用性配置参数
 */
@Keep
public class EmergencyConfig {
    public String id;
    public String content;
    public String extra;
    @SerializedName("config_key")
    public String configKey;

    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;

    /**
     * Parses content anew on every call; returns null when content is empty or is not valid notice
     * JSON.
     */
    public EmergencyNotice getNotice() {
        return EmergencyNotice.fromJson(content);
    }
}
