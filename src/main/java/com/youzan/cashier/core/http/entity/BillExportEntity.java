/*
 * Holds a bill export's status code and transaction id, read by Gson from the keys status and
 * transactionId and passable in a Parcel.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BillExportEntity implements Parcelable {

    @SerializedName("status")
    public int status;
    @SerializedName("transactionId")
    public String transactionId;

    public BillExportEntity() {
    }

    /**
     * Reads the int before the string to match writeToParcel; changing the order on one side alone
     * misreads both values.
     */
    protected BillExportEntity(Parcel in) {
        this.status = in.readInt();
        this.transactionId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.transactionId);
    }

    public static final Parcelable.Creator<BillExportEntity> CREATOR = new Parcelable.Creator<BillExportEntity>() {
        @Override
        public BillExportEntity createFromParcel(Parcel source) {
            return new BillExportEntity(source);
        }

        @Override
        public BillExportEntity[] newArray(int size) {
            return new BillExportEntity[size];
        }
    };
}
