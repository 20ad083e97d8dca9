/*
 * Describes a member card as the server returns it, with nested grant conditions, a list of rights
 * and a card detail object. All of these are filled by Gson and passed between Android components
 * as Parcelables. Each class writes its fields in writeToParcel and reads them back in its Parcel
 * constructor in the identical order, recursing into nested Parcelables and typed lists.
 * getDiscountRight scans the rights list for the first entry whose rightsType is 2 and whose
 * isAvailable is 1. Nested types from MemberCardDetailEntity are reused for the activation and
 * weixinCardInfo settings.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class MemberCardAddEntity implements Parcelable {

    /**
     * id is a long here while RightsBean.id is an int; the Parcel code uses readLong and writeLong
     * for this one.
     */
    @SerializedName("id")
    public long id;
    @SerializedName("cardAlias")
    public String cardAlias;
    @SerializedName("desc")
    public String desc;
    @SerializedName("isNeedActivate")
    public int isNeedActivate;
    @SerializedName("isAvailable")
    public int isAvailable;
    @SerializedName("name")
    public String name;
    @SerializedName("grantType")
    public int grantType;
    @SerializedName("termsShowText")
    public String termsShowText;
    @SerializedName("termDays")
    public int termDays;
    @SerializedName("level")
    public int level;
    @SerializedName("memberCount")
    public int memberCount;
    @SerializedName("valid")
    public int valid;
    @SerializedName("state")
    public int state;
    @SerializedName("termType")
    public int termType;
    @SerializedName("termToCardId")
    public long termToCardId;
    @SerializedName("termToCardName")
    public String termToCardName;
    @SerializedName("termEndAt")
    public long termEndAt;
    @SerializedName("termStartAt")
    public long termStartAt;
    @SerializedName("isSyncWeixin")
    public int isSyncWeixin;
    @SerializedName("servicePhone")
    public String servicePhone;
    @SerializedName("colorCode")
    public String colorCode;
    @SerializedName("coverUrl")
    public String coverUrl;
    @SerializedName("isAllowShare")
    public int isAllowShare;
    /**
     * The type comes from MemberCardDetailEntity, so both classes share one JSON shape for
     * activation settings.
     */
    @SerializedName("activationCondition")
    public MemberCardDetailEntity.ActivationConditionEntity activationCondition;
    /**
     * Gson fills this from a JSON array; it stays null when the key is absent, which
     * getDiscountRight checks for.
     */
    @SerializedName("rights")
    public List<RightsBean> rights;
    @SerializedName("grantCondition")
    public GrantConditionBean grantCondition;
    /**
     * Nested object from the detail key; it carries its own term, activation and grant fields,
     * separate from the ones on this class.
     */
    @SerializedName("detail")
    public MemberCardDetailEntity detail;
    @SerializedName("takeUrl")
    public String takeUrl;
    @SerializedName("createdAt")
    public long createdAt;
    @SerializedName("weixinCardInfo")
    public MemberCardDetailEntity.WeixinCardInfoEntity weixinCardInfo;


    public MemberCardAddEntity() {
    }


    /**
     * Read order must mirror writeToParcel field by field. Longs, strings and ints are not
     * self-describing in a Parcel, so one misplaced read shifts every value after it.
     */
    protected MemberCardAddEntity(Parcel in) {
        id = in.readLong();
        cardAlias = in.readString();
        desc = in.readString();
        isNeedActivate = in.readInt();
        isAvailable = in.readInt();
        name = in.readString();
        grantType = in.readInt();
        termsShowText = in.readString();
        termDays = in.readInt();
        level = in.readInt();
        memberCount = in.readInt();
        valid = in.readInt();
        state = in.readInt();
        termType = in.readInt();
        termToCardId = in.readLong();
        termToCardName = in.readString();
        termEndAt = in.readLong();
        termStartAt = in.readLong();
        isSyncWeixin = in.readInt();
        servicePhone = in.readString();
        colorCode = in.readString();
        coverUrl = in.readString();
        isAllowShare = in.readInt();
        // Loads the nested class through its own class loader, which Parcel needs to instantiate
        // it; null is restored as null.
        activationCondition = in.readParcelable(MemberCardDetailEntity.ActivationConditionEntity.class.getClassLoader());
        // Rebuilds the list with RightsBean.CREATOR; a null list written by writeTypedList comes
        // back as null, not empty.
        rights = in.createTypedArrayList(RightsBean.CREATOR);
        grantCondition = in.readParcelable(GrantConditionBean.class.getClassLoader());
        detail = in.readParcelable(MemberCardDetailEntity.class.getClassLoader());
        takeUrl = in.readString();
        createdAt = in.readLong();
        // weixinCardInfo is last on both sides; new fields can go after it in both methods,
        // keeping earlier positions unchanged.
        weixinCardInfo = in.readParcelable(MemberCardDetailEntity.WeixinCardInfoEntity.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(cardAlias);
        dest.writeString(desc);
        dest.writeInt(isNeedActivate);
        dest.writeInt(isAvailable);
        dest.writeString(name);
        dest.writeInt(grantType);
        dest.writeString(termsShowText);
        dest.writeInt(termDays);
        dest.writeInt(level);
        dest.writeInt(memberCount);
        dest.writeInt(valid);
        dest.writeInt(state);
        dest.writeInt(termType);
        dest.writeLong(termToCardId);
        dest.writeString(termToCardName);
        dest.writeLong(termEndAt);
        dest.writeLong(termStartAt);
        dest.writeInt(isSyncWeixin);
        dest.writeString(servicePhone);
        dest.writeString(colorCode);
        dest.writeString(coverUrl);
        dest.writeInt(isAllowShare);
        dest.writeParcelable(activationCondition, flags);
        // Writes the list size and then each element. It must stay at this position to pair with
        // createTypedArrayList in the Parcel constructor.
        dest.writeTypedList(rights);
        dest.writeParcelable(grantCondition, flags);
        dest.writeParcelable(detail, flags);
        dest.writeString(takeUrl);
        dest.writeLong(createdAt);
        dest.writeParcelable(weixinCardInfo, flags);
    }

    /**
     * Returns the first right with rightsType 2 and isAvailable 1, or null when the list is null,
     * empty or has no such entry. For rights [(type 1, available 1), (type 2, available 0), (type
     * 2, available 1)], the loop skips the first two and returns the third; later matches are
     * never examined.
     */
    public RightsBean getDiscountRight() {
        // The null and size check keeps the loop from throwing on a card without rights.
        if (rights != null && rights.size() > 0) {
            for (int i = 0; i < rights.size(); i++) {
                // Both conditions must hold; a type-2 right with isAvailable 0 is skipped.
                if (rights.get(i).rightsType == 2 && rights.get(i).isAvailable == 1) {
                    return rights.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Required by Parcelable: Parcel uses it to call the Parcel constructor and to allocate typed
     * arrays.
     */
    public static final Creator<MemberCardAddEntity> CREATOR = new Creator<MemberCardAddEntity>() {
        @Override
        public MemberCardAddEntity createFromParcel(Parcel in) {
            return new MemberCardAddEntity(in);
        }

        @Override
        public MemberCardAddEntity[] newArray(int size) {
            return new MemberCardAddEntity[size];
        }
    };


    /**
     * 会员卡领取条件
     */
    @Keep
    public static class GrantConditionBean implements Parcelable {

        /**
         * amountLimit : 0
         * pointsLimit : 0
         * tradeLimit : 0
         */

        @SerializedName("amountLimit")
        public long amountLimit;
        @SerializedName("pointsLimit")
        public long pointsLimit;
        @SerializedName("tradeLimit")
        public long tradeLimit;

        public GrantConditionBean() {
        }

        /**
         * Reads amountLimit, pointsLimit and tradeLimit in the order writeToParcel writes them.
         * All three default to 0 when the JSON omits them.
         */
        protected GrantConditionBean(Parcel in) {
            amountLimit = in.readLong();
            pointsLimit = in.readLong();
            tradeLimit = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(amountLimit);
            dest.writeLong(pointsLimit);
            dest.writeLong(tradeLimit);
        }

        public static final Creator<GrantConditionBean> CREATOR = new Creator<GrantConditionBean>() {
            @Override
            public GrantConditionBean createFromParcel(Parcel in) {
                return new GrantConditionBean(in);
            }

            @Override
            public GrantConditionBean[] newArray(int size) {
                return new GrantConditionBean[size];
            }
        };
    }

    /**
     * 会员卡权益一览
     */
    @Keep
    public static class RightsBean implements Parcelable {
        /**
         * id : 46
         * isAvailable : 1
         * rightsType : 2
         * rightsValue : {"discount":{"discount": 1000}}
         */
        @SerializedName("id")
        public int id;
        @SerializedName("isAvailable")
        public int isAvailable;
        /**
         * getDiscountRight of the enclosing class selects on this value, 2 being the type it looks
         * for.
         */
        @SerializedName("rightsType")
        public int rightsType;
        /**
         * Holds discount, coupon and points sub-objects; whichever the JSON does not supply stays
         * null.
         */
        @SerializedName("rightsValue")
        public RightsValueBean rightsValue;

        public RightsBean() {
        }

        /**
         * Restores id, isAvailable, rightsType and rightsValue in write order; rightsValue may
         * come back null.
         */
        protected RightsBean(Parcel in) {
            id = in.readInt();
            isAvailable = in.readInt();
            rightsType = in.readInt();
            rightsValue = in.readParcelable(RightsValueBean.class.getClassLoader());
        }

        /**
         * Builds a right from a value only. id, isAvailable and rightsType stay 0, so
         * getDiscountRight will not select it until they are set.
         */
        public RightsBean(RightsValueBean rights) {
            this.rightsValue = rights;
        }

        /**
         * id stays 0. For example, RightsBean(1, 2, new RightsValueBean(new DiscountBean(d)))
         * meets both tests in getDiscountRight and is returned if it is the first such entry.
         */
        public RightsBean(int isAvailable, int rightsType, RightsValueBean rightsValue) {
            this.isAvailable = isAvailable;
            this.rightsType = rightsType;
            this.rightsValue = rightsValue;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(isAvailable);
            dest.writeInt(rightsType);
            dest.writeParcelable(rightsValue, flags);
        }

        public static final Creator<RightsBean> CREATOR = new Creator<RightsBean>() {
            @Override
            public RightsBean createFromParcel(Parcel in) {
                return new RightsBean(in);
            }

            @Override
            public RightsBean[] newArray(int size) {
                return new RightsBean[size];
            }
        };


        /**
         * Carries the value of one right: an optional discount, a list of coupons and optional
         * points, each nested type with its own Parcelable pair.
         */
        @Keep
        public static class RightsValueBean implements Parcelable {
            @SerializedName("discount")
            public DiscountBean discount;
            @SerializedName("coupon")
            public List<CouponBean> coupon;
            @SerializedName("points")
            public PointsBean points;

            public RightsValueBean() {
            }

            /**
             * The order discount, coupon list, points must match writeToParcel. The coupon list is
             * rebuilt with CouponBean.CREATOR and may be null.
             */
            protected RightsValueBean(Parcel in) {
                discount = in.readParcelable(DiscountBean.class.getClassLoader());
                coupon = in.createTypedArrayList(CouponBean.CREATOR);
                points = in.readParcelable(PointsBean.class.getClassLoader());
            }

            /**
             * Sets only discount; coupon and points stay null, and writeToParcel passes those
             * nulls through writeTypedList and writeParcelable.
             */
            public RightsValueBean(DiscountBean discount) {
                this.discount = discount;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(discount, flags);
                dest.writeTypedList(coupon);
                dest.writeParcelable(points, flags);
            }

            public static final Creator<RightsValueBean> CREATOR = new Creator<RightsValueBean>() {
                @Override
                public RightsValueBean createFromParcel(Parcel in) {
                    return new RightsValueBean(in);
                }

                @Override
                public RightsValueBean[] newArray(int size) {
                    return new RightsValueBean[size];
                }
            };


            /**
             * Two ints, read and written in the order couponId then number.
             */
            @Keep
            public static class CouponBean implements Parcelable {

                /**
                 * couponId : 1961922
                 * number : 11
                 */

                @SerializedName("couponId")
                public int couponId;
                @SerializedName("number")
                public int number;

                public CouponBean() {
                }

                protected CouponBean(Parcel in) {
                    couponId = in.readInt();
                    number = in.readInt();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(couponId);
                    dest.writeInt(number);
                }

                public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
                    @Override
                    public CouponBean createFromParcel(Parcel in) {
                        return new CouponBean(in);
                    }

                    @Override
                    public CouponBean[] newArray(int size) {
                        return new CouponBean[size];
                    }
                };
            }

            /**
             * Points are a long, so the Parcel side uses readLong and writeLong to keep all 64
             * bits.
             */
            @Keep
            public static class PointsBean implements Parcelable {

                /**
                 * points : 10
                 */

                @SerializedName("points")
                public long points;

                public PointsBean() {
                }

                protected PointsBean(Parcel in) {
                    points = in.readLong();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeLong(points);
                }

                public static final Creator<PointsBean> CREATOR = new Creator<PointsBean>() {
                    @Override
                    public PointsBean createFromParcel(Parcel in) {
                        return new PointsBean(in);
                    }

                    @Override
                    public PointsBean[] newArray(int size) {
                        return new PointsBean[size];
                    }
                };
            }

            /**
             * Wraps one int discount value. DiscountBean(int) lets callers build one outside JSON
             * parsing, for use with RightsValueBean(DiscountBean).
             */
            @Keep
            public static class DiscountBean implements Parcelable {

                @SerializedName("discount")
                public int discount;

                public DiscountBean() {
                }

                public DiscountBean(int discount) {
                    this.discount = discount;
                }

                protected DiscountBean(Parcel in) {
                    discount = in.readInt();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(discount);
                }

                public static final Creator<DiscountBean> CREATOR = new Creator<DiscountBean>() {
                    @Override
                    public DiscountBean createFromParcel(Parcel in) {
                        return new DiscountBean(in);
                    }

                    @Override
                    public DiscountBean[] newArray(int size) {
                        return new DiscountBean[size];
                    }
                };
            }
        }
    }

}
