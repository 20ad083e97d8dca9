/*
 * Holds one settings record whose payload is kept as a JSON string and converted to or from a
 * caller-chosen type T with Gson. The type field says which kind of setting the record is, and the
 * SETTING_TYPE_ constants give the values 1 to 4 for it.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@Keep
public class ShopSettings<T> {

    public static final int SETTING_TYPE_SHOPPINGRECEIPT = 1;
    public static final int SETTING_TYPE_SALELIST = 2;
    public static final int SETTING_TYPE_CASHIER = 3;
    public static final int SETTING_TYPE_REFUNDRECEIPT = 4;

    @SerializedName("bid")
    public String bid;
    @SerializedName("shopId")
    public int shopId;
    @SerializedName("type")
    public int type;
    @SerializedName("setting")
    private String setting;

    /**
     * Parses the stored string with a new Gson on every call. Any exception gives null, so null
     * can mean the payload was malformed or was never set.
     */
    public T getSetting(Class<T> valueType) {
        try {
            return new Gson().fromJson(setting, valueType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Serializes straight away, so later changes to the passed object do not reach the stored
     * string.
     */
    public void setSetting(T setting) {
        this.setting = new Gson().toJson(setting);
    }
}
