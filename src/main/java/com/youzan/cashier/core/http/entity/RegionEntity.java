/*
 * Gson model of a region tree: a time and a version string at the top, then provinces, each
 * holding cities, each holding areas. Every level stores its children under the same JSON key
 * "list", so only the enclosing class tells which level a list belongs to.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 地区信息实体类
 */
@Keep
public class RegionEntity {

    @SerializedName("time")
    public long time;

    @SerializedName("version")
    public String version; //版本号

    @SerializedName("list")
    public List<ProvinceBean> provinceList; //省信息


    /**
     * Nested classes are static, so they can be created without an enclosing RegionEntity.
     */
    public static class ProvinceBean {

        @SerializedName("id")
        public int id; //省ID

        @SerializedName("name")
        public String name; //省名称

        @SerializedName("list")
        public List<CityBean> cities; //市信息

        public static class CityBean {

            @SerializedName("id")
            public int id; //市id

            @SerializedName("name")
            public String name; //市名称

            @SerializedName("list")
            public List<AreaBean> areas; //区县信息

            public static class AreaBean {

                @SerializedName("id")
                public int id; //区县id

                @SerializedName("name")
                public String name; //区县名称
            }
        }
    }
}
