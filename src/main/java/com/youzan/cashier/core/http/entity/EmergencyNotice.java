/*
 * Availability notice that is built from a JSON string by fromJson, passed between components as a
 * Parcelable, and queried for display decisions. The breakdown level string drives needAlert and
 * isHighEmergency, the expire time drives isExpire, and the release time lets two notices be
 * compared with eqReleaseTime. None of the queries throw on empty fields; they fall back to false.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.util.LogUtil;

/**
 * 收银可用性公告
 */
@Keep
public class EmergencyNotice implements Parcelable {
    public String title;
    @SerializedName("breakdown_level")
    public String breakdownLevel;
    public String url;
    @SerializedName("release_time")
    public String releaseTime;
    @SerializedName("expire_time")
    public String expireTime;

    public EmergencyNotice() {}

    /**
     * Reads the five strings in the same order writeToParcel writes them.
     */
    protected EmergencyNotice(Parcel in) {
        title = in.readString();
        breakdownLevel = in.readString();
        url = in.readString();
        releaseTime = in.readString();
        expireTime = in.readString();
    }

    public static final Creator<EmergencyNotice> CREATOR = new Creator<EmergencyNotice>() {
        @Override
        public EmergencyNotice createFromParcel(Parcel in) {
            return new EmergencyNotice(in);
        }

        @Override
        public EmergencyNotice[] newArray(int size) {
            return new EmergencyNotice[size];
        }
    };

    /**
     * from json string to Notice
     *
     * @param jsonString data string
     * @return EmergencyNotice, can be null
     */
    @Nullable
    public static EmergencyNotice fromJson(String jsonString) {
        // Empty or null input skips Gson entirely and returns null.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, EmergencyNotice.class);
        } catch (JsonSyntaxException e) {
            LogUtil.logDebug(e);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(breakdownLevel);
        dest.writeString(url);
        dest.writeString(releaseTime);
        dest.writeString(expireTime);
    }

    /**
     * release_time字符串对比
     *
     * @return true在其他场景表示是同一个，false则是不同一个
     */
    public boolean eqReleaseTime(EmergencyNotice notice) {
        // Both release times must be non-empty and match ignoring case, so two notices with
        // missing times never count as the same.
        return !TextUtils.isEmpty(releaseTime) && notice != null && !TextUtils.isEmpty(notice.releaseTime)
                && releaseTime.equalsIgnoreCase(notice.releaseTime);
    }

    /**
     * 是否过期
     *
     * @return true为过期，不能在继续显示
     */
    public boolean isExpire() {
        if (!TextUtils.isEmpty(expireTime)) {
            // Parsed with the pattern yyyy-MM-dd HH:mm:ss; an empty expireTime means the notice
            // never expires.
            long expire = DateUtil.parseToMillis(expireTime, "yyyy-MM-dd HH:mm:ss");
            if (System.currentTimeMillis() > expire) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否需要预警
     *
     * @return true则需要预警，false为其他
     */
    public boolean needAlert() {
        if (!TextUtils.isEmpty(breakdownLevel)) {
            // Level 3 is the fallback when the text is not an integer, so "abc" gives 3 and
            // therefore false, while "1" or "2" gives true.
            int level = 3;
            try {
                level = Integer.parseInt(breakdownLevel);
            } catch (NumberFormatException e) {
                LogUtil.logDebug(e);
            }
            return level == 1 || level == 2;
        }
        return false;
    }

    /**
     * 是否高级别通知
     *
     * @return true则需要高级别通知，false为其他
     */
    public boolean isHighEmergency() {
        if (!TextUtils.isEmpty(breakdownLevel)) {
            // Same parsing fallback as needAlert, but only level 1 qualifies, so "2" alerts yet is
            // not high.
            int level = 3;
            try {
                level = Integer.parseInt(breakdownLevel);
            } catch (NumberFormatException e) {
                LogUtil.logDebug(e);
            }
            return level == 1;
        }
        return false;
    }
}
