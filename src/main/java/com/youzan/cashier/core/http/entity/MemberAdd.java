/*
 * Wraps an add-member response: an int result plus the Member parsed from customerWrapper. Both
 * values travel between Android components in the same order in the Parcel constructor and
 * writeToParcel.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MemberAdd implements Parcelable {

    @SerializedName("result")
    public int result;
    @SerializedName("customerWrapper")
    public Member member;

    public MemberAdd() {
    }

    protected MemberAdd(Parcel in) {
        result = in.readInt();
        // member may be null here if it was null when written, since writeParcelable marks nulls.
        member = in.readParcelable(Member.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeParcelable(member, flags);
    }

    public static final Creator<MemberAdd> CREATOR = new Creator<MemberAdd>() {
        @Override
        public MemberAdd createFromParcel(Parcel in) {
            return new MemberAdd(in);
        }

        @Override
        public MemberAdd[] newArray(int size) {
            return new MemberAdd[size];
        }
    };
}
