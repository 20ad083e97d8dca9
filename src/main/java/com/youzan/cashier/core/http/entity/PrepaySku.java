/*
 * Parcelable prepay product that carries its extra settings in a nested PrepaySkuExtra, so it can
 * pass between Android components. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. isOpenSendCard and isOpenSendCoupon test the extra's 0/1 flags, and
 * the two hasSelected methods return the first card or coupon in the extra, or null.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class PrepaySku implements Parcelable {
    // 商品ID
    public int id;
    // 附加信息
    public PrepaySkuExtra skuExtraWrapper = new PrepaySkuExtra();
    // 商品名
    public String skuName;
    // 商品售价 分
    public long skuPrice;
    public String shareUrl;

    public PrepaySku() {
    }

    protected PrepaySku(Parcel in) {
        id = in.readInt();
        // The PrepaySkuExtra class loader lets readParcelable find its CREATOR; a null written by
        // writeParcelable comes back null here, replacing the default empty extra set by the field
        // initializer.
        skuExtraWrapper = in.readParcelable(PrepaySkuExtra.class.getClassLoader());
        skuName = in.readString();
        skuPrice = in.readLong();
        shareUrl = in.readString();
    }

    public static final Creator<PrepaySku> CREATOR = new Creator<PrepaySku>() {
        @Override
        public PrepaySku createFromParcel(Parcel in) {
            return new PrepaySku(in);
        }

        @Override
        public PrepaySku[] newArray(int size) {
            return new PrepaySku[size];
        }
    };

    public boolean isOpenSendCard() {
        // Only the exact value 1 counts as on; 0, any other value, or a null extra yields false.
        return skuExtraWrapper != null && skuExtraWrapper.cardActive == 1;
    }

    public boolean isOpenSendCoupon() {
        return skuExtraWrapper != null && skuExtraWrapper.couponActive == 1;
    }

    public PrepayMemberCard hasSelectedCard() {
        if (skuExtraWrapper == null ||
                skuExtraWrapper.cards == null ||
                skuExtraWrapper.cards.size() <= 0) {
            return null;
        }
        // Only index 0 is taken: with cards [A, B] the result is A, and an empty or null list
        // gives null.
        return skuExtraWrapper.cards.get(0);
    }

    public PrepayCoupon hasSelectedCoupon() {
        if (skuExtraWrapper == null ||
                skuExtraWrapper.coupons == null ||
                skuExtraWrapper.coupons.size() <= 0) {
            return null;
        }
        return skuExtraWrapper.coupons.get(0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(skuExtraWrapper, flags);
        dest.writeString(skuName);
        dest.writeLong(skuPrice);
        dest.writeString(shareUrl);
    }
}
