/*
 * Gson-mapped device binding record with only getters and setters. Unlike Device, bid and shopId
 * are strings here, and the record also carries an order number and a class name.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DeviceBinding {
    private String bid;
    /**
     * The JSON key is class, a Java keyword, so it cannot be a field name and is mapped onto
     * className instead.
     */
    @SerializedName("class")
    private String className;
    /**
     * The lower-case field names differ from the camel-case JSON keys, so these annotations are
     * what make deviceId, orderNo, pushId and shopId bind.
     */
    @SerializedName("deviceId")
    private String deviceid;
    private String model;
    private String name;
    @SerializedName("orderNo")
    private String orderno;
    @SerializedName("pushId")
    private String pushid;
    @SerializedName("shopId")
    private String shopid;
    private int status;
    private int type;

    public String getBid() {
        return bid;
    }

    public String getClassName() {
        return className;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getPushid() {
        return pushid;
    }

    public String getShopid() {
        return shopid;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
