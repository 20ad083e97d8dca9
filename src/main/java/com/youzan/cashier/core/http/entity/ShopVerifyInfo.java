/*
 * Carries a shop verification record, filled by Gson from JSON and passable as a Parcelable. It
 * holds three ints (id, type, status) followed by nineteen strings, from failReason through
 * identityHold. The Parcel constructor and writeToParcel share one field order, and CREATOR hands
 * the constructor to the framework. The public no-arg constructor lets Gson or callers build an
 * empty instance.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ShopVerifyInfo implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("type")
    public int type;
    @SerializedName("status")
    public int status;
    @SerializedName("failReason")
    public String failReason;
    @SerializedName("companyName")
    public String companyName;
    @SerializedName("licenseNo")
    public String licenseNo;
    @SerializedName("idName")
    public String idName;
    @SerializedName("idNumber")
    public String idNumber;
    @SerializedName("areaCode")
    public String areaCode;

    /**
     * Gson fills this field only from the key "provicne"; renaming the Java field does not change
     * that key.
     */
    @SerializedName("provicne")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("area")
    public String area;

    /**
     * Coordinates are kept as strings, not numbers, so any parsing or null check is left to
     * whoever reads them.
     */
    @SerializedName("lat")
    public String lat;
    @SerializedName("lng")
    public String lng;
    @SerializedName("shopAddress")
    public String shopAddress;

    @SerializedName("license")
    public String license;
    @SerializedName("signboard")
    public String signboard;
    @SerializedName("cashierImage")
    public String cashierImage;
    @SerializedName("shopImages")
    public String shopImages;

    @SerializedName("identityFront")
    public String identityFront;
    @SerializedName("identityBack")
    public String identityBack;
    @SerializedName("identityHold")
    public String identityHold;

    /**
     * Builds an empty instance: all ints are 0 and all strings are null.
     */
    public ShopVerifyInfo() {
    }

    /**
     * Reads the three ints first, then the strings in declaration order, which is exactly the
     * order writeToParcel writes them.
     */
    protected ShopVerifyInfo(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        status = in.readInt();
        failReason = in.readString();
        companyName = in.readString();
        licenseNo = in.readString();
        idName = in.readString();
        idNumber = in.readString();
        areaCode = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        lat = in.readString();
        lng = in.readString();
        shopAddress = in.readString();
        license = in.readString();
        signboard = in.readString();
        cashierImage = in.readString();
        shopImages = in.readString();
        identityFront = in.readString();
        identityBack = in.readString();
        identityHold = in.readString();
    }

    /**
     * Factory the framework looks up by name to rebuild instances and arrays of this class.
     */
    public static final Creator<ShopVerifyInfo> CREATOR = new Creator<ShopVerifyInfo>() {
        @Override
        public ShopVerifyInfo createFromParcel(Parcel in) {
            return new ShopVerifyInfo(in);
        }

        @Override
        public ShopVerifyInfo[] newArray(int size) {
            return new ShopVerifyInfo[size];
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
     * A new field must be written here and read in the constructor at the same position; otherwise
     * every later field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeString(failReason);
        dest.writeString(companyName);
        dest.writeString(licenseNo);
        dest.writeString(idName);
        dest.writeString(idNumber);
        dest.writeString(areaCode);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(shopAddress);
        dest.writeString(license);
        dest.writeString(signboard);
        dest.writeString(cashierImage);
        dest.writeString(shopImages);
        dest.writeString(identityFront);
        dest.writeString(identityBack);
        dest.writeString(identityHold);
    }


}
