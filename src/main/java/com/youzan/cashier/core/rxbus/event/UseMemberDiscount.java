/*
 * Bundles a member with an optional selected private card and an optional coupon, and makes the
 * bundle Parcelable. The three constructors fill more fields in turn and leave the rest null.
 * writeToParcel and the Parcel constructor handle the fields in the same order: coupon, then card,
 * then member. CREATOR rebuilds instances through that constructor.
 */
package com.youzan.cashier.core.rxbus.event;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;

/**
 * 使用会员折扣
 */
@Keep
public class UseMemberDiscount implements Parcelable {

    @Nullable
    public CouponListEntity mSelectMemberCoupon;

    @Nullable
    public MemberPrivateCard mSelectMemberCard;

    @Nullable
    public Member mMember;

    /**
     * Leaves the card and the coupon null, so readers must expect both to be missing.
     */
    public UseMemberDiscount(Member member) {
        mMember = member;
    }

    public UseMemberDiscount(MemberPrivateCard card, Member member) {
        mSelectMemberCard = card;
        mMember = member;
    }

    public UseMemberDiscount(CouponListEntity coupon, MemberPrivateCard card, Member member) {
        mSelectMemberCoupon = coupon;
        mSelectMemberCard = card;
        mMember = member;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor exactly. writeParcelable
        // also writes null fields, and readParcelable turns them back into null.
        dest.writeParcelable(this.mSelectMemberCoupon, flags);
        dest.writeParcelable(this.mSelectMemberCard, flags);
        dest.writeParcelable(this.mMember, flags);
    }

    protected UseMemberDiscount(Parcel in) {
        // Each read passes the field class's own loader so that the nested Parcelable type can be
        // resolved when the bundle is unparcelled.
        this.mSelectMemberCoupon = in.readParcelable(CouponListEntity.class.getClassLoader());
        this.mSelectMemberCard = in.readParcelable(MemberPrivateCard.class.getClassLoader());
        this.mMember = in.readParcelable(Member.class.getClassLoader());
    }

    public static final Parcelable.Creator<UseMemberDiscount> CREATOR = new Parcelable.Creator<UseMemberDiscount>() {
        @Override
        public UseMemberDiscount createFromParcel(Parcel source) {
            return new UseMemberDiscount(source);
        }

        @Override
        public UseMemberDiscount[] newArray(int size) {
            return new UseMemberDiscount[size];
        }
    };
}
