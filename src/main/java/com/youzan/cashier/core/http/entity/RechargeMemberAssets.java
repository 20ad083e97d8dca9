/*
 * Parcelable set of a member's asset figures: current points and prepaid balance, totals of points
 * received and trade amount, and a trade count; RechargeDetail embeds it under memberAssets.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class RechargeMemberAssets implements Parcelable {

    public long currentPoint;
    public long currentPrepaidBalance;
    public long totalReceivedPoint;
    public long totalTradeAmount;
    public int totalTradeCount;

    /**
     * Public no-arg constructor leaves every value at 0.
     */
    public RechargeMemberAssets() {

    }

    /**
     * Reads four longs then one int, mirroring writeToParcel; totalTradeCount is the only int, so
     * changing its type means changing both sides.
     */
    protected RechargeMemberAssets(Parcel in) {
        currentPoint = in.readLong();
        currentPrepaidBalance = in.readLong();
        totalReceivedPoint = in.readLong();
        totalTradeAmount = in.readLong();
        totalTradeCount = in.readInt();
    }

    public static final Creator<RechargeMemberAssets> CREATOR = new Creator<RechargeMemberAssets>() {
        @Override
        public RechargeMemberAssets createFromParcel(Parcel in) {
            return new RechargeMemberAssets(in);
        }

        @Override
        public RechargeMemberAssets[] newArray(int size) {
            return new RechargeMemberAssets[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(currentPoint);
        dest.writeLong(currentPrepaidBalance);
        dest.writeLong(totalReceivedPoint);
        dest.writeLong(totalTradeAmount);
        dest.writeInt(totalTradeCount);
    }
}
