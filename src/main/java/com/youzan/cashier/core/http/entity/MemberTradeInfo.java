/*
 * Holds a member's points and trade totals from JSON and parcels them in a fixed order. Four
 * fields have Java names that differ from their keys: totalAmount from totalTradeAmount,
 * tradeCount from totalTradeCount, valueCardBalance from currentPrepaidBalance, and JSON parsing
 * goes by the key. Ints and longs are interleaved in the parcel, so each read must use the same
 * width as its write.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MemberTradeInfo implements Parcelable {
    @SerializedName("currentPoint")
    public int currentPoint;
    @SerializedName("totalReceivedPoint")
    public int totalReceivedPoint;
    /**
     * Renaming this field in Java leaves parsing unchanged, because the SerializedName key decides
     * which JSON value fills it.
     */
    @SerializedName("totalTradeAmount")
    public long totalAmount;
    @SerializedName("lastTradeTime")
    public long lastTradeTime;
    @SerializedName("totalTradeCount")
    public int tradeCount;
    /**
     * Filled from the currentPrepaidBalance key, whatever the field is called here.
     */
    @SerializedName("currentPrepaidBalance")
    public long valueCardBalance;
    @SerializedName("averageAmount")
    public long averageAmount;

    public MemberTradeInfo() {
    }

    /**
     * Reads in write order: two ints, two longs, one int, then two longs.
     */
    protected MemberTradeInfo(Parcel in) {
        currentPoint = in.readInt();
        totalReceivedPoint = in.readInt();
        totalAmount = in.readLong();
        lastTradeTime = in.readLong();
        tradeCount = in.readInt();
        valueCardBalance = in.readLong();
        averageAmount = in.readLong();
    }

    public static final Creator<MemberTradeInfo> CREATOR = new Creator<MemberTradeInfo>() {
        @Override
        public MemberTradeInfo createFromParcel(Parcel in) {
            return new MemberTradeInfo(in);
        }

        @Override
        public MemberTradeInfo[] newArray(int size) {
            return new MemberTradeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this order or to a field's width must be copied into the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentPoint);
        dest.writeInt(totalReceivedPoint);
        dest.writeLong(totalAmount);
        dest.writeLong(lastTradeTime);
        dest.writeInt(tradeCount);
        dest.writeLong(valueCardBalance);
        dest.writeLong(averageAmount);
    }
}
