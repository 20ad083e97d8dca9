/*
 * Parcelable extra settings of a prepay product: 0/1 switches for giving a member card and
 * coupons, the card and coupon lists, and a description. PrepaySku embeds it and reads the
 * switches and the first list entries.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

@Keep
public class PrepaySkuExtra implements Parcelable {
    // 0/1 (是否开启);
    public int cardActive;
    // 赠送会员卡
    public List<PrepayMemberCard> cards;
    // 0/1
    public int couponActive;
    // 优惠券信息
    public List<PrepayCoupon> coupons;
    // 预付款产品描述
    public String skuDesc;

    public PrepaySkuExtra() {

    }

    protected PrepaySkuExtra(Parcel in) {
        cardActive = in.readInt();
        // createTypedArrayList rebuilds each element through the element type's CREATOR and
        // returns null when writeTypedList was given a null list.
        cards = in.createTypedArrayList(PrepayMemberCard.CREATOR);
        couponActive = in.readInt();
        coupons = in.createTypedArrayList(PrepayCoupon.CREATOR);
        skuDesc = in.readString();
    }

    public static final Creator<PrepaySkuExtra> CREATOR = new Creator<PrepaySkuExtra>() {
        @Override
        public PrepaySkuExtra createFromParcel(Parcel in) {
            return new PrepaySkuExtra(in);
        }

        @Override
        public PrepaySkuExtra[] newArray(int size) {
            return new PrepaySkuExtra[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order field for field.
        dest.writeInt(cardActive);
        dest.writeTypedList(cards);
        dest.writeInt(couponActive);
        dest.writeTypedList(coupons);
        dest.writeString(skuDesc);
    }
}
