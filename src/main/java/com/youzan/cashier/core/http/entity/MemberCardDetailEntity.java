/*
 * Holds the detail block of a member card: description, term settings, share and use flags, and a
 * service phone. It also holds nested activation, weixinCardInfo and grant-condition objects. Gson
 * fills it from JSON, and it travels between Android components as a Parcelable. Its Parcel order
 * differs from the field declaration order, starting with servicePhone and two nested objects, so
 * the constructor and writeToParcel must be kept in step with each other, not with the field list.
 * It borrows GrantConditionBean from MemberCardAddEntity, which in turn embeds this class as its
 * detail field.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MemberCardDetailEntity implements Parcelable {

    /**
     * desc : 我是一张普通的会员卡
     * termDays : 365
     * termEndAt : 1520615668
     * termStartAt : 1488909622
     * termType : 1
     * activationCondition : {"validateMobile":1,"requireProfile":1}
     * termToCardId : 0
     * termToCardName :
     * isAllowShare : 1
     * weixinCardInfo : {"consumeType":1}
     * useScene : 0
     * grantCondition : {"amountLimit":0,"pointsLimit":0,"tradeLimit":0}
     */

    @SerializedName("desc")
    public String desc;
    @SerializedName("termDays")
    public int termDays;
    @SerializedName("termEndAt")
    public long termEndAt;
    @SerializedName("termStartAt")
    public long termStartAt;
    @SerializedName("termType")
    public int termType;
    @SerializedName("activationCondition")
    public ActivationConditionEntity activationCondition;
    /**
     * Declared as int here, while MemberCardAddEntity keeps termToCardId as a long; the Parcel
     * code here uses readInt and writeInt to match.
     */
    @SerializedName("termToCardId")
    public int termToCardId;
    @SerializedName("termToCardName")
    public String termToCardName;
    @SerializedName("isAllowShare")
    public int isAllowShare;
    @SerializedName("servicePhone")
    public String servicePhone;
    @SerializedName("weixinCardInfo")
    public WeixinCardInfoEntity weixinCardInfo;
    @SerializedName("useScene")
    public int useScene;
    @SerializedName("grantCondition")
    public MemberCardAddEntity.GrantConditionBean grantCondition;

    public MemberCardDetailEntity() {
    }

    /**
     * Reads servicePhone, then the two nested objects, then the ints, strings and longs in the
     * exact sequence writeToParcel uses. Reordering either side alone misreads every later field.
     */
    protected MemberCardDetailEntity(Parcel in) {
        servicePhone = in.readString();
        activationCondition = in.readParcelable(ActivationConditionEntity.class.getClassLoader());
        weixinCardInfo = in.readParcelable(WeixinCardInfoEntity.class.getClassLoader());
        termToCardId = in.readInt();
        useScene = in.readInt();
        isAllowShare = in.readInt();
        desc = in.readString();
        termDays = in.readInt();
        termEndAt = in.readLong();
        termStartAt = in.readLong();
        termType = in.readInt();
        termToCardName = in.readString();
        // GrantConditionBean is loaded with its own class loader; a null condition written by
        // writeParcelable reads back as null.
        grantCondition = in.readParcelable(MemberCardAddEntity.GrantConditionBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract with the Parcel constructor; grantCondition is written last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(servicePhone);
        dest.writeParcelable(activationCondition, flags);
        dest.writeParcelable(weixinCardInfo, flags);
        dest.writeInt(termToCardId);
        dest.writeInt(useScene);
        dest.writeInt(isAllowShare);
        dest.writeString(desc);
        dest.writeInt(termDays);
        dest.writeLong(termEndAt);
        dest.writeLong(termStartAt);
        dest.writeInt(termType);
        dest.writeString(termToCardName);
        dest.writeParcelable(grantCondition, flags);
    }

    /**
     * Lets Parcel rebuild this class, including when it is nested as MemberCardAddEntity.detail
     * and read with readParcelable.
     */
    public static final Creator<MemberCardDetailEntity> CREATOR = new Creator<MemberCardDetailEntity>() {
        @Override
        public MemberCardDetailEntity createFromParcel(Parcel in) {
            return new MemberCardDetailEntity(in);
        }

        @Override
        public MemberCardDetailEntity[] newArray(int size) {
            return new MemberCardDetailEntity[size];
        }
    };

    /**
     * One int read from consumeType; Gson leaves it 0 when the key is absent.
     */
    @Keep
    public static class WeixinCardInfoEntity implements Parcelable {

        /**
         * consumeType : 1
         */

        @SerializedName("consumeType")
        public int consumeType;

        public WeixinCardInfoEntity() {
        }

        protected WeixinCardInfoEntity(Parcel in) {
            consumeType = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(consumeType);
        }

        public static final Creator<WeixinCardInfoEntity> CREATOR = new Creator<WeixinCardInfoEntity>() {
            @Override
            public WeixinCardInfoEntity createFromParcel(Parcel in) {
                return new WeixinCardInfoEntity(in);
            }

            @Override
            public WeixinCardInfoEntity[] newArray(int size) {
                return new WeixinCardInfoEntity[size];
            }
        };
    }

    /**
     * 会员卡激活参数
     */
    @Keep
    public static class ActivationConditionEntity implements Parcelable {
        /**
         * validateMobile : 1
         * requireProfile : 1
         */

        @SerializedName("validateMobile")
        public int validateMobile;
        @SerializedName("requireProfile")
        public int requireProfile;

        public ActivationConditionEntity() {
        }

        /**
         * Reads validateMobile then requireProfile, the same order writeToParcel writes. Both are
         * plain ints with no range checks.
         */
        protected ActivationConditionEntity(Parcel in) {
            validateMobile = in.readInt();
            requireProfile = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(validateMobile);
            dest.writeInt(requireProfile);
        }

        /**
         * MemberCardAddEntity also reads this type through readParcelable, so both classes rely on
         * this CREATOR.
         */
        public static final Creator<ActivationConditionEntity> CREATOR = new Creator<ActivationConditionEntity>() {
            @Override
            public ActivationConditionEntity createFromParcel(Parcel in) {
                return new ActivationConditionEntity(in);
            }

            @Override
            public ActivationConditionEntity[] newArray(int size) {
                return new ActivationConditionEntity[size];
            }
        };
    }

}
