/*
 * Holds a lightweight shop record that passes between components as a Parcelable. It adds helpers
 * that map its raw int codes onto ShopConstants enums. getShopStatusEnum and getShopTypeEnum scan
 * the enum values for a matching getCode(). isRetail compares shopType against the RETAIL code
 * directly.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.youzan.cashier.core.constants.ShopConstants;

@Keep
public class SimpleCashierShopEntity implements Parcelable {

    public int bid;
    public int shopId;
    public String shopName;
    public int shopType;
    public int status;
    public String url;
    /**
     * Defaults to false and is parceled as one byte; any non-zero byte reads back as true.
     */
    public boolean isClick = false;

    /**
     * Reads in the order bid, shopId, shopName, shopType, status, url, isClick, which matches
     * writeToParcel.
     */
    protected SimpleCashierShopEntity(Parcel in) {
        bid = in.readInt();
        shopId = in.readInt();
        shopName = in.readString();
        shopType = in.readInt();
        status = in.readInt();
        url = in.readString();
        isClick = in.readByte() != 0;
    }

    public static final Creator<SimpleCashierShopEntity> CREATOR = new Creator<SimpleCashierShopEntity>() {
        @Override
        public SimpleCashierShopEntity createFromParcel(Parcel in) {
            return new SimpleCashierShopEntity(in);
        }

        @Override
        public SimpleCashierShopEntity[] newArray(int size) {
            return new SimpleCashierShopEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Does a linear scan and returns the first constant whose code equals status. If no code
     * matches it returns null, so callers must handle null for an unknown status.
     */
    public ShopConstants.ShopStatus getShopStatusEnum(){
        for (ShopConstants.ShopStatus shopStatus : ShopConstants.ShopStatus.values()) {
            if (shopStatus.getCode() == this.status){
                return shopStatus;
            }
        }
        return null;
    }

    /**
     * Runs the same scan against shopType and returns null for a type code that no constant
     * carries.
     */
    public ShopConstants.ShopType getShopTypeEnum(){
        for (ShopConstants.ShopType shopType : ShopConstants.ShopType.values()) {
            if (shopType.getCode() == this.shopType){
                return shopType;
            }
        }
        return null;
    }

    /**
     * Unlike getShopTypeEnum, this never returns null: an unknown code simply gives false.
     */
    public boolean isRetail(){
        return ShopConstants.ShopType.RETAIL.getCode() == this.shopType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bid);
        dest.writeInt(shopId);
        dest.writeString(shopName);
        dest.writeInt(shopType);
        dest.writeInt(status);
        dest.writeString(url);
        dest.writeByte((byte) (isClick ? 1 : 0));
    }

    /**
     * No-arg constructor for Gson or for code that sets fields one by one.
     */
    public SimpleCashierShopEntity() {
    }
}
