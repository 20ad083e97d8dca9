/*
 * Gson-mapped description of a device record. Each private field is filled from the JSON key named
 * in its @SerializedName and is read or replaced through plain getters and setters, with no
 * validation or defaults beyond Java's zero and null.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Device {
    /**
     * bid and shopId are ints here, so a JSON value that is not an integer makes Gson fail for the
     * whole object.
     */
    @SerializedName("bid")
    private int bid;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("index")
    private int index;
    @SerializedName("model")
    private String model;
    @SerializedName("name")
    private String name;
    @SerializedName("pushId")
    private String pushId;
    @SerializedName("shopId")
    private int shopId;
    @SerializedName("status")
    private int status;
    @SerializedName("type")
    private int type;

    public int getBid() {
        return bid;
    }

    public String getDeviceId() {

        return deviceId;
    }

    public int getIndex() {
        return index;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getPushId() {
        return pushId;
    }

    public int getShopId() {
        return shopId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
