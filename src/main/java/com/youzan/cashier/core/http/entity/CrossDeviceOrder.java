/*
 * Carries one order's summary between devices as a Parcelable. Nine public fields are flattened by
 * writeToParcel and rebuilt by the Parcel constructor in the same fixed order. getRoundedTo
 * returns the rounded amount as text.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.youzan.cashier.core.util.AmountUtil;

@Keep
public class CrossDeviceOrder implements Parcelable{
    public int badge;
    public String orderNo;
    public int productTypeNum;
    public long balanceDue;
    public String discountInfo;
    public long discount;
    public long roundedTo;
    public int operatorId;
    public String operatorName;

    public CrossDeviceOrder(){}

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Moving or adding a field on
     * only one side shifts every later read and garbles the object.
     */
    protected CrossDeviceOrder(Parcel in) {
        badge = in.readInt();
        orderNo = in.readString();
        productTypeNum = in.readInt();
        balanceDue = in.readLong();
        discountInfo = in.readString();
        discount = in.readLong();
        roundedTo = in.readLong();
        operatorId = in.readInt();
        operatorName = in.readString();
    }

    public static final Creator<CrossDeviceOrder> CREATOR = new Creator<CrossDeviceOrder>() {
        @Override
        public CrossDeviceOrder createFromParcel(Parcel in) {
            return new CrossDeviceOrder(in);
        }

        @Override
        public CrossDeviceOrder[] newArray(int size) {
            return new CrossDeviceOrder[size];
        }
    };

    /**
     * Turns the raw long into its decimal string (for example 150 becomes "150") and returns
     * whatever AmountUtil.normalizeYuan makes of that string.
     */
    public String getRoundedTo() {
        return AmountUtil.normalizeYuan(String.valueOf(roundedTo));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(badge);
        dest.writeString(orderNo);
        dest.writeInt(productTypeNum);
        dest.writeLong(balanceDue);
        dest.writeString(discountInfo);
        dest.writeLong(discount);
        dest.writeLong(roundedTo);
        dest.writeInt(operatorId);
        dest.writeString(operatorName);
    }
}
