/*
 * Gson-mapped print settings split into head, foot and common sections under JSON keys of the same
 * names, exposed only through read-only getters; a section absent from the JSON stays null.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PrintSettings {

    @SerializedName("head")
    private HeadEntity head;

    @SerializedName("foot")
    private FootEntity foot;

    @SerializedName("common")
    private CommonEntity common;

    public CommonEntity getCommon() {
        return common;
    }

    public FootEntity getFoot() {
        return foot;
    }

    public HeadEntity getHead() {
        return head;
    }

    public static class HeadEntity {

    }

    public static class FootEntity {

    }

    public static class CommonEntity {

    }

}
