/*
 * Gson target for shop details: its URL, name, coordinates, address pieces, area code and a nested
 * region. Region and RegionBean mirror the JSON nesting, so the name of a region level is read as
 * region.province.name, region.city.name or region.area.name.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Shop {

    @SerializedName("url")
    public String url;

    @SerializedName("name")
    public String name;

    /**
     * Latitude and longitude are kept as strings exactly as received; no number parsing happens in
     * this class.
     */
    @SerializedName("lat")
    public String lat;

    @SerializedName("lng")
    public String lng;

    @SerializedName("address")
    public String address;

    @SerializedName("province")
    public String province;

    @SerializedName("city")
    public String city;

    @SerializedName("area")
    public String area;

    @SerializedName("areaCode")
    public String areaCode;

    /**
     * Nested JSON object under "region", separate from the flat province, city and area strings
     * above.
     */
    @SerializedName("region")
    public Region region;

    /**
     * Each of the three levels is a RegionBean, so they share one shape.
     */
    public class Region {

        @SerializedName("province")
        public RegionBean province;

        @SerializedName("city")
        public RegionBean city;

        @SerializedName("area")
        public RegionBean area;

        /**
         * Holds only a name per region level; any other keys in those objects are ignored by Gson.
         */
        public class RegionBean {

            @SerializedName("name")
            public String name;
        }
    }
}
