/*
 * Details of one recharge: time, amount, customer, gifted card and coupons, and the member's
 * assets, filled by Gson and passed between components as a Parcelable. Only memberAssets has an
 * explicit key, customerAssetsDTO; the other fields match JSON keys by their own names. getCoupons
 * formats the coupon list for display, and getCashierName reads the current account's nickname
 * instead of any stored field.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.normandy.account.NormandyAccount;

import java.util.List;

@Keep
public class RechargeDetail implements Parcelable {

    public long createdTime;
    @SerializedName("customerAssetsDTO")
    public RechargeMemberAssets memberAssets;
    public long money;
    public String name;
    public String phone;
    public List<String> skuCoupons;
    public String skuCard;
    public String rechargeOrderNo;

    public RechargeDetail() {

    }

    protected RechargeDetail(Parcel in) {
        createdTime = in.readLong();
        // The nested assets object goes through writeParcelable and readParcelable, so a null
        // memberAssets round-trips as null.
        memberAssets = in.readParcelable(RechargeMemberAssets.class.getClassLoader());
        money = in.readLong();
        name = in.readString();
        phone = in.readString();
        skuCoupons = in.createStringArrayList();
        skuCard = in.readString();
        rechargeOrderNo = in.readString();
    }

    public static final Creator<RechargeDetail> CREATOR = new Creator<RechargeDetail>() {
        @Override
        public RechargeDetail createFromParcel(Parcel in) {
            return new RechargeDetail(in);
        }

        @Override
        public RechargeDetail[] newArray(int size) {
            return new RechargeDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createdTime);
        dest.writeParcelable(memberAssets, flags);
        dest.writeLong(money);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeStringList(skuCoupons);
        dest.writeString(skuCard);
        dest.writeString(rechargeOrderNo);
    }

    /**
     * Joins coupons with a newline between each and none after the last: [A, B] gives A, newline,
     * B; a null or empty list gives a single dash.
     */
    public String getCoupons() {
        if (skuCoupons == null || skuCoupons.isEmpty()) {
            return "-";
        }
        StringBuilder sb = new StringBuilder();
        int len = skuCoupons.size();
        for (int i = 0; i < len; i++) {
            sb.append(skuCoupons.get(i));
            if (i != len - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Not parceled: the value is read from the shared account store at call time, so it follows
     * the current account rather than anything stored in this record.
     */
    public String getCashierName() {
        return NormandyAccount.getInstance().getAccountStore().getNickName();
    }
}
