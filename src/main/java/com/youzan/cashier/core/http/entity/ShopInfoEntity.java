/*
 * Holds one shop's details, filled by Gson from JSON through the @SerializedName keys, and lets
 * the object pass between Android components as a Parcelable. writeToParcel writes the sixteen
 * fields in a fixed sequence. The Parcel constructor, reached through CREATOR, reads them back in
 * that same sequence, so the two lists must always change together.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ShopInfoEntity implements Parcelable {

    @SerializedName("aid")
    public int aid;
    @SerializedName("authDesc")
    public String authDesc;
    @SerializedName("bid")
    public String bid;
    @SerializedName("createrAccount")
    public String createrAccount;
    @SerializedName("groupName")
    public String groupName;
    @SerializedName("groupType")
    public int groupType;
    @SerializedName("onlineShopName")
    public String onlineShopName;
    @SerializedName("onlineShopUrl")
    public String onlineShopUrl;
    @SerializedName("onlineShopId")
    public int onlineShopId;
    @SerializedName("shopId")
    public int shopId;
    @SerializedName("shopName")
    public String shopName;
    @SerializedName("status")
    public int status;
    @SerializedName("statusDase")
    public String statusDase;
    @SerializedName("url")
    public String url;
    public int businessScope;
    public String businessScopeDesc;

    /**
     * Reads each field in exactly the order writeToParcel writes it; reading an int where a string
     * was written would shift every later field.
     */
    protected ShopInfoEntity(Parcel in) {
        aid = in.readInt();
        authDesc = in.readString();
        bid = in.readString();
        createrAccount = in.readString();
        groupName = in.readString();
        groupType = in.readInt();
        onlineShopName = in.readString();
        onlineShopUrl = in.readString();
        onlineShopId = in.readInt();
        shopId = in.readInt();
        shopName = in.readString();
        status = in.readInt();
        statusDase = in.readString();
        url = in.readString();
        businessScope = in.readInt();
        businessScopeDesc = in.readString();
    }

    /**
     * Android finds this static field by name when it rebuilds the object, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<ShopInfoEntity> CREATOR = new Creator<ShopInfoEntity>() {
        @Override
        public ShopInfoEntity createFromParcel(Parcel in) {
            return new ShopInfoEntity(in);
        }

        @Override
        public ShopInfoEntity[] newArray(int size) {
            return new ShopInfoEntity[size];
        }
    };

    /**
     * 0 means the written data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here mirrors the Parcel constructor, so add any new field at the same position in
     * both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(aid);
        dest.writeString(authDesc);
        dest.writeString(bid);
        dest.writeString(createrAccount);
        dest.writeString(groupName);
        dest.writeInt(groupType);
        dest.writeString(onlineShopName);
        dest.writeString(onlineShopUrl);
        dest.writeInt(onlineShopId);
        dest.writeInt(shopId);
        dest.writeString(shopName);
        dest.writeInt(status);
        dest.writeString(statusDase);
        dest.writeString(url);
        dest.writeInt(businessScope);
        dest.writeString(businessScopeDesc);
    }
}
