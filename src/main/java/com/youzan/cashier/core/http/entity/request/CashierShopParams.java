/*
 * Holds a shop's address, region, coordinates, name, business scope and ids, and carries them
 * between components as a Parcelable. The parcel constructor reads the ten fields in exactly the
 * order writeToParcel writes them. Adding or moving a field means changing both methods together.
 * @Keep stops shrinking tools from stripping or renaming the public members.
 */
package com.youzan.cashier.core.http.entity.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class CashierShopParams implements Parcelable {
    public String address;
    public String area;//区
    public String city;

    public int businessScope;
    /**
     * The coordinates are kept as text, not numbers, and pass through the parcel unchanged.
     */
    public String lat;
    public String lng;

    public String name;
    public String province;

    public int bid;
    public int shopId;

    public static final Parcelable.Creator<CashierShopParams> CREATOR = new Parcelable.Creator<CashierShopParams>() {
        public CashierShopParams createFromParcel(Parcel source) {
            return new CashierShopParams(source);
        }

        public CashierShopParams[] newArray(int size) {
            return new CashierShopParams[size];
        }
    };

    public CashierShopParams() {
    }

    /**
     * Parcel stores no field names, only a sequence of values. A change in this order against
     * writeToParcel would silently put values into the wrong fields.
     */
    protected CashierShopParams(Parcel in) {
        this.address = in.readString();
        this.area = in.readString();
        this.city = in.readString();
        this.businessScope = in.readInt();
        this.lat = in.readString();
        this.lng = in.readString();
        this.name = in.readString();
        this.province = in.readString();
        this.bid = in.readInt();
        this.shopId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.area);
        dest.writeString(this.city);
        dest.writeInt(this.businessScope);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.name);
        dest.writeString(this.province);
        dest.writeInt(this.bid);
        dest.writeInt(this.shopId);
    }
}
