/*
 * Holds a member's profile values from JSON, parcels them in a fixed order and turns them into
 * display text. The gender code is read by two helpers: "1" means male in both, and "2" maps to
 * the female label only in getSexual. getSexual fetches its localized labels through AppHolder's
 * shared instance, while getLocation joins the three address parts into one string.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.R;

@Keep
public class MemberInfo implements Parcelable {
    @SerializedName("gender")
    public String gender;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("areaCode")
    public long areaCode;
    @SerializedName("remark")
    public String remark;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("county")
    public String county;

    public MemberInfo() {
    }

    /**
     * Same order as writeToParcel, with areaCode as the only long between the Strings.
     */
    protected MemberInfo(Parcel in) {
        gender = in.readString();
        birthday = in.readString();
        areaCode = in.readLong();
        remark = in.readString();
        avatar = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
    }

    public static final Creator<MemberInfo> CREATOR = new Creator<MemberInfo>() {
        @Override
        public MemberInfo createFromParcel(Parcel in) {
            return new MemberInfo(in);
        }

        @Override
        public MemberInfo[] newArray(int size) {
            return new MemberInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeLong(areaCode);
        dest.writeString(remark);
        dest.writeString(avatar);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
    }

    /**
     * "1" gives the male label, "2" the female label, and any other value, including null, gives
     * "-"; equals is called on the literal, so a null gender never throws.
     */
    public String getSexual() {
        if ("1".equals(gender)) {
            return AppHolder.getInstance().getString(R.string.male);
        } else if ("2".equals(gender)) {
            return AppHolder.getInstance().getString(R.string.female);
        } else {
            return "-";
        }
    }

    /**
     * Joins the parts with single spaces through plain concatenation, so a null part shows as the
     * text null, for example province "A", city null and county "C" give "A null C".
     */
    public String getLocation() {
        return province + " " + city + " " + county;
    }

    /**
     * 判断性别是否为男
     *
     * @return true：男，false：非男
     */
    public boolean isMale() {
        // Uses the same null-safe "1" test as getSexual, so "2", an empty string or null all
        // return false.
        return "1".equals(gender);
    }
}
