/*
 * Gson model naming the province, city and county of one location, where only the county also
 * carries an id. Its nested classes share names with those in RegionEntity but are separate types.
 * The county id here is a String, while RegionEntity uses int ids.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RegionInfo {

    @SerializedName("city")
    public CityBean city;

    @SerializedName("county")
    public CountyBean county;

    @SerializedName("province")
    public ProvinceBean province;

    public static class CountyBean {

        /**
         * 区域id
         */
        @SerializedName("regionId")
        public String regionId;

        /**
         * 区域名称
         */
        @SerializedName("name")
        public String name;
    }

    public static class CityBean {

        /**
         * 区域名称
         */
        @SerializedName("name")
        public String name;
    }

    public static class ProvinceBean {

        /**
         * 区域名称
         */
        @SerializedName("name")
        public String name;
    }
}
