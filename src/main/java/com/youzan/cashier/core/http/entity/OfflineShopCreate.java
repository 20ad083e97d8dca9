/*
 * Holds the values sent to create an offline shop, kept in private fields behind getters and
 * setters, with each SerializedName key equal to its field name. Objects are built either empty
 * and filled through setters, or in one step through the seven-argument constructor, whose
 * parameter order differs from the order the fields are declared in.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OfflineShopCreate {

    @SerializedName("address")
    private String address; // 商铺详细地址

    @SerializedName("aid")
    private int aid; // 账户id

    @SerializedName("area")
    private String area; // 商铺所在地区

    @SerializedName("businessScope")
    private int businessScope; // 商铺经营范围

    @SerializedName("groupName")
    private String groupName; // 店铺连锁的名称

    @SerializedName("groupType")
    private int groupType;

    @SerializedName("name")
    private String name; // 商铺名称

    /**
     * Leaves numbers at zero and Strings at null until the setters fill them.
     */
    public OfflineShopCreate() {
    }

    /**
     * Arguments run aid, businessScope, groupName, groupType, name, area, address; since name,
     * area and address are three adjacent Strings, passing them in the wrong order still compiles
     * and silently stores the values in the wrong fields.
     */
    public OfflineShopCreate(int aid, int businessScope, String groupName, int groupType, String name, String area, String address) {
        this.aid = aid;
        this.businessScope = businessScope;
        this.groupName = groupName;
        this.groupType = groupType;
        this.name = name;
        this.area = area;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public int getAid() {
        return aid;
    }

    public String getArea() {
        return area;
    }

    public int getBusinessScope() {
        return businessScope;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBusinessScope(int businessScope) {
        this.businessScope = businessScope;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setName(String name) {
        this.name = name;
    }
}
