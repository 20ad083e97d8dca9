/*
 * Wraps a list of member ids so it can travel in an Intent or Bundle as a Parcelable. The list is
 * written and read with the generic list methods of Parcel.
 */
package com.youzan.cashier.core.http.entity.custom;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MemberIdsEntity implements Parcelable {
    public ArrayList<Long> ids;

    public static final Parcelable.Creator<MemberIdsEntity> CREATOR
            = new Parcelable.Creator<MemberIdsEntity>() {
        public MemberIdsEntity createFromParcel(Parcel in) {
            return new MemberIdsEntity(in);
        }

        public MemberIdsEntity[] newArray(int size) {
            return new MemberIdsEntity[size];
        }
    };

    /**
     * A fresh list is allocated before it is filled from the parcel, and the Long class loader is
     * used for the boxed elements.
     */
    protected MemberIdsEntity(Parcel in) {
        ids = new ArrayList<>();
        in.readList(ids, Long.class.getClassLoader());
    }

    /**
     * Leaves ids null until a caller sets it.
     */
    public MemberIdsEntity() {
    }

    public MemberIdsEntity(ArrayList<Long> ids) {
        this.ids = ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(ids);
    }
}
