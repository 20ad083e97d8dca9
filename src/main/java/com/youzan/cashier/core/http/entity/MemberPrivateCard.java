/*
 * Holds a member's card record from JSON, including a nested MemberCardAddEntity, where several
 * Java names differ from their JSON keys (uid from adminId, createdTime from createdAt,
 * activatedTime from activatedAt, termBeginTime and termEndTime from termBeginAt and termEndAt).
 * When parcelled, the boolean flag is written as a single byte, and the nested card is written
 * last with writeParcelable. The parcel constructor undoes the same steps in the same order.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MemberPrivateCard implements Parcelable {
    // 商家uid
    @SerializedName("adminId")
    public String uid;
    // 手机号
    @SerializedName("mobile")
    public String mobile;
    // 卡号
    @SerializedName("cardNo")
    public String cardNo;
    // 是否有效
    @SerializedName("isAvailable")
    public boolean isAvailable;
    @SerializedName("level")
    public int level;
    @SerializedName("state")
    public int state;
    @SerializedName("termsShowText")
    public String termsShowText;
    // 创建时间
    @SerializedName("createdAt")
    public long createdTime;
    // 激活时间
    @SerializedName("activatedAt")
    public long activatedTime;
    // 有效期 开始时间
    @SerializedName("termBeginAt")
    public long termBeginTime;
    // 有效期 结束时间
    @SerializedName("termEndAt")
    public long termEndTime;
    // 卡信息
    @SerializedName("card")
    public MemberCardAddEntity card;

    public MemberPrivateCard() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, so the two lists must change together.
     */
    protected MemberPrivateCard(Parcel in) {
        uid = in.readString();
        mobile = in.readString();
        cardNo = in.readString();
        // writeToParcel stores the flag as byte 1 or 0; any nonzero byte reads back as true.
        isAvailable = in.readByte() != 0;
        level = in.readInt();
        state = in.readInt();
        termsShowText = in.readString();
        createdTime = in.readLong();
        activatedTime = in.readLong();
        termBeginTime = in.readLong();
        termEndTime = in.readLong();

        // readParcelable needs a class loader to find the nested type's CREATOR, so
        // MemberCardAddEntity's own loader is passed; a card written as null comes back as null.
        card = in.readParcelable(MemberCardAddEntity.class.getClassLoader());
    }

    public static final Creator<MemberPrivateCard> CREATOR = new Creator<MemberPrivateCard>() {
        @Override
        public MemberPrivateCard createFromParcel(Parcel in) {
            return new MemberPrivateCard(in);
        }

        @Override
        public MemberPrivateCard[] newArray(int size) {
            return new MemberPrivateCard[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(mobile);
        dest.writeString(cardNo);
        // Stores the boolean as byte 1 for true and 0 for false, which the constructor turns back
        // with a nonzero test.
        dest.writeByte((byte) (isAvailable ? 1 : 0));
        dest.writeInt(level);
        dest.writeInt(state);
        dest.writeString(termsShowText);
        dest.writeLong(createdTime);
        dest.writeLong(activatedTime);
        dest.writeLong(termBeginTime);
        dest.writeLong(termEndTime);

        // Passes flags through to the nested card, and stays last so it lines up with the
        // readParcelable call that ends the constructor.
        dest.writeParcelable(card, flags);
    }
}
