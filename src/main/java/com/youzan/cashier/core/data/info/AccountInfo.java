/*
 * Holds the logged-in account's fields as a plain bean. Each SerializedName gives the JSON key
 * Gson uses to read or write that field. @Keep keeps the class and its fields when code is shrunk,
 * so Gson's access by reflection still finds them.
 */
package com.youzan.cashier.core.data.info;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 该类为 登录账号信息
 */
@Keep
@SuppressWarnings("unused")
public class AccountInfo {
    /**
     *  用户id
     */
    @SerializedName("admin_id")
    private String adminID;
    /**
     * 自定义的请求标识
     */
    @SerializedName("sKey")
    private String sKey;
    /**
     * 自定义的设备标识
     */
    @SerializedName("device_name")
    private String deviceName;
    /**
     * 用户昵称
     */
    @SerializedName("nick_name")
    private String nickName;
    /**
     * 标识是否登陆过
     */
    @SerializedName("is_already_login")
    private boolean isLogin;


    public String getAdminID() {
        return adminID;
    }

    public String getsKey() {
        return sKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Backed by the is_already_login key. It stays false when the JSON leaves that key out.
     */
    public boolean isLogin() {
        return isLogin;
    }

    public void setAdminID(String adminID) {
        this.adminID = adminID;
    }

    public void setsKey(String sKey) {
        this.sKey = sKey;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
