/*
 * Carries the logged-in shop's profile as a bean, with each SerializedName naming its JSON key.
 * Most accessors return the raw field. getCreaterAccount falls back to the platform account, and
 * isAdminRole, isFreeStore and isSuperStore test the role and aid codes. notifySetting has no
 * SerializedName, so Gson maps it by its field name. It starts at -1 because the field initializer
 * runs for every new object.
 */
package com.youzan.cashier.core.data.info;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 该类为 登录商户信息
 */
@Keep
@SuppressWarnings("unused")
public class ShopInfo {
    /**
     *  商户id
     */
    @SerializedName("shop_id")
    private int shopID;
     /**
     * 小店名称
     */
    @SerializedName("shop_name")
    private String shopName;
    /**
     * 用户称呼
     */
    @SerializedName("staff_name")
    private String staffName;
    /**
     * 员工id
     */
    @SerializedName("staff_id")
    private String staffID;
    /**
     * 身份, 1 为管理员账户
     */
    @SerializedName("role")
    private int role;
    /**
     * 平台账户
     */
    @SerializedName("yz_account")
    private String youzanAccount;
    /**
     * 创建者账户, 为空时取平台账户
     */
    @SerializedName("createrAccount")
    private String createrAccount;
    /**
     * 推送id
     */
    @SerializedName("push_id")
    private String pushId;
    /**
     * 店铺类型, 1 为免费店铺, 2 为超级店铺
     */
    @SerializedName("aid")
    private int aid;
    /**
     * 是否绑定过店铺
     */
    @SerializedName("is_bind_shop")
    private boolean isBindShop;
    /**
     * 头像
     */
    @SerializedName("avatar")
    private String avatar;
    /**
     * 省份
     */
    @SerializedName("province")
    private String province;
    /**
     * 城市
     */
    @SerializedName("city")
    private String city;
    /**
     * 地区
     */
    @SerializedName("area")
    private String area;
    /**
     * 纬度
     */
    @SerializedName("lat")
    private String lat;
    /**
     * 经度
     */
    @SerializedName("lng")
    private String lng;
    /**
     * 地区区域码
     */
    @SerializedName("areaCode")
    private String areaCode;
    /**
     * 地址
     */
    @SerializedName("address")
    private String address;
    /**
     * 集团类型
     */
    @SerializedName("group_type")
    private int groupType;
    /**
     * 集团名称
     */
    @SerializedName("group_name")
    private String groupName;
    /**
     * 业务id
     */
    @SerializedName("bid")
    private String bid;
    /**
     * 通知设置标识位, 默认 -1
     */
    private int notifySetting = -1;

    public String getAddress() {
        return address;
    }

    public int getAid() {
        return aid;
    }

    public String getArea() {
        return area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBid() {
        return bid;
    }

    public String getCity() {
        return city;
    }

    /**
     * TextUtils.isEmpty treats null and zero-length text alike, so either one falls back to
     * youzanAccount. A creator account with content is returned as it is.
     */
    public String getCreaterAccount() {
        return TextUtils.isEmpty(createrAccount) ? youzanAccount : createrAccount;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    /**
     * Latitude is kept as the raw text from JSON; a caller who needs a number must parse it.
     */
    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    /**
     * Returns -1 until JSON or setNotifySetting supplies another value.
     */
    public int getNotifySetting() {
        return notifySetting;
    }

    public String getProvince() {
        return province;
    }

    public String getPushId() {
        return pushId;
    }

    public int getRole() {
        return role;
    }

    public int getShopID() {
        return shopID;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStaffID() {
        return staffID;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getYouzanAccount() {
        return youzanAccount;
    }

    public boolean isBindShop() {
        return isBindShop;
    }

    /**
     * Only role code 1 counts as admin. Any other value, including 0 when role is absent, is not.
     */
    public boolean isAdminRole() {
        return role == 1;
    }

    /**
     * An aid of 1 is a free shop. An aid of 0, or any code other than 1 or 2, is neither free nor
     * super.
     */
    public boolean isFreeStore() {
        return aid == 1;
    }

    /**
     * An aid of 2 is a super shop, so this and isFreeStore are never both true.
     */
    public boolean isSuperStore() {
        return aid == 2;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The value set here decides the results of isFreeStore and isSuperStore.
     */
    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setBindShop(boolean bindShop) {
        isBindShop = bindShop;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Setting null or empty text here makes getCreaterAccount return youzanAccount again.
     */
    public void setCreaterAccount(String createrAccount) {
        this.createrAccount = createrAccount;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setNotifySetting(int notifySetting) {
        this.notifySetting = notifySetting;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /**
     * Only a value of 1 makes isAdminRole return true.
     */
    public void setRole(int role) {
        this.role = role;
    }

    public void setShopID(int shopID) {
        this.shopID = shopID;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setStaffID(String staffID) {
        this.staffID = staffID;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setYouzanAccount(String youzanAccount) {
        this.youzanAccount = youzanAccount;
    }
}
