package com.youzan.cashier.core.http.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class StoreAddress {

    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    @SerializedName("district")
    private String distirct;
    @SerializedName("areaCode")
    private String areaCode;
    @SerializedName("address")
    private String addressDetail;
    @SerializedName("lat")
    private String lat;
    @SerializedName("lng")
    private String lng;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistirct() {
        return distirct;
    }

    public void setDistirct(String distirct) {
        this.distirct = distirct;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        if (province == null && city == null && distirct == null && addressDetail == null) {
            return null;
        }
        return TextUtils.join(" ", new String[]{nonNull(province), nonNull(city), nonNull(distirct), nonNull(addressDetail)}).trim();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
