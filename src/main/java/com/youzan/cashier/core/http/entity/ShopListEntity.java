/*
 * Holds one shop-list row as six public fields that can pass between components as a Parcelable;
 * the public no-arg constructor lets code or Gson build an empty instance.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class ShopListEntity implements Parcelable {

    public String shopIcon;
    public int roleId;
    public String shopName;
    public int shopId;
    public int bid;
    /**
     * Starts false and is parceled as a single byte.
     */
    public boolean isClick = false;

    /**
     * Reads the six fields in the same order writeToParcel writes them.
     */
    protected ShopListEntity(Parcel in) {
        shopIcon = in.readString();
        roleId = in.readInt();
        shopName = in.readString();
        shopId = in.readInt();
        bid = in.readInt();
        isClick = in.readByte() != 0;
    }

    public static final Creator<ShopListEntity> CREATOR = new Creator<ShopListEntity>() {
        @Override
        public ShopListEntity createFromParcel(Parcel in) {
            return new ShopListEntity(in);
        }

        @Override
        public ShopListEntity[] newArray(int size) {
            return new ShopListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopIcon);
        dest.writeInt(roleId);
        dest.writeString(shopName);
        dest.writeInt(shopId);
        dest.writeInt(bid);
        // Stores the boolean as 1 or 0; the constructor reads any non-zero byte back as true.
        dest.writeByte((byte) (isClick ? 1 : 0));
    }

    public ShopListEntity(){}
}
