/*
 * Holds a shop's profile: location, owner account, contact details, ids, expiry time and a status
 * string. Gson fills it with the field names as JSON keys, since no field has its own key. It can
 * be passed as a Parcelable by writing all 17 fields to a Parcel in a fixed order and reading them
 * back in that same order. getShopStatus turns the raw status string into a
 * ShopConstants.ShopStatus constant.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.youzan.cashier.core.constants.ShopConstants;

@Keep
public class CashierShopEntity implements Parcelable {
    public int groupType;
    public String city;
    public int cetificateType;
    public int sellerId;
    public String province;
    public int shopId;
    public String area;
    public String createrAccount;
    public String address;
    public int kdtId;
    public String businessScope;
    public long expireTime;
    public String phone;
    public String name;
    public int bid;
    public int aid;
    public String status;

    /**
     * Enum.valueOf matches the exact constant name, so a status with no matching constant throws
     * IllegalArgumentException and a null status throws NullPointerException.
     */
    public ShopConstants.ShopStatus getShopStatus() {
        return ShopConstants.ShopStatus.valueOf(status);
    }

    public CashierShopEntity() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, ints, strings and the single
     * long each with its own call; adding a field means adding it at the same position in both
     * methods.
     */
    protected CashierShopEntity(Parcel in) {
        this.groupType = in.readInt();
        this.city = in.readString();
        this.cetificateType = in.readInt();
        this.sellerId = in.readInt();
        this.province = in.readString();
        this.shopId = in.readInt();
        this.area = in.readString();
        this.createrAccount = in.readString();
        this.address = in.readString();
        this.kdtId = in.readInt();
        this.businessScope = in.readString();
        this.expireTime = in.readLong();
        this.phone = in.readString();
        this.name = in.readString();
        this.bid = in.readInt();
        this.aid = in.readInt();
        this.status = in.readString();
    }

    public static final Creator<CashierShopEntity> CREATOR = new Creator<CashierShopEntity>() {
        @Override
        public CashierShopEntity createFromParcel(Parcel source) {
            return new CashierShopEntity(source);
        }

        @Override
        public CashierShopEntity[] newArray(int size) {
            return new CashierShopEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract the Parcel constructor relies on: groupType first,
     * status last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupType);
        dest.writeString(this.city);
        dest.writeInt(this.cetificateType);
        dest.writeInt(this.sellerId);
        dest.writeString(this.province);
        dest.writeInt(this.shopId);
        dest.writeString(this.area);
        dest.writeString(this.createrAccount);
        dest.writeString(this.address);
        dest.writeInt(this.kdtId);
        dest.writeString(this.businessScope);
        dest.writeLong(this.expireTime);
        dest.writeString(this.phone);
        dest.writeString(this.name);
        dest.writeInt(this.bid);
        dest.writeInt(this.aid);
        dest.writeString(this.status);
    }
}
