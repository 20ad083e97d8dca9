/*
 * Holds one record read from JSON, with every SerializedName key equal to its field name, and lets
 * it travel between Android components as a Parcelable. A Parcel stores no field names, so the
 * parcel constructor must read the fifteen fields in exactly the order writeToParcel writes them,
 * with each int, long or String read matching its write. Adding, removing or reordering a field
 * means changing both lists the same way.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MemberConsumeCountModel implements Parcelable {
    @SerializedName("bankAccountId")
    public int bankAccountId;
    @SerializedName("bid")
    public int bid;
    @SerializedName("cardNo")
    public String cardNo;
    @SerializedName("change")
    public int change;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("money")
    public long money;
    @SerializedName("name")
    public String name;
    @SerializedName("outNo")
    public String outNo;
    @SerializedName("remark")
    public String remark;
    @SerializedName("seq")
    public String seq;
    @SerializedName("shopId")
    public int shopId;
    @SerializedName("sourceOrderNo")
    public String sourceOrderNo;
    @SerializedName("sourceOrderType")
    public int sourceOrderType;
    @SerializedName("status")
    public int status;
    @SerializedName("type")
    public int type;

    /**
     * Leaves every number at zero and every String at null until the fields are assigned.
     */
    public MemberConsumeCountModel() {}

    /**
     * The read order matches writeToParcel; one read out of place or of the wrong width shifts
     * every later value, for example reading money with readInt would leave createTime's bytes
     * misaligned.
     */
    protected MemberConsumeCountModel(Parcel in) {
        bankAccountId = in.readInt();
        bid = in.readInt();
        cardNo = in.readString();
        change = in.readInt();
        createTime = in.readLong();
        money = in.readLong();
        name = in.readString();
        outNo = in.readString();
        remark = in.readString();
        seq = in.readString();
        shopId = in.readInt();
        sourceOrderNo = in.readString();
        sourceOrderType = in.readInt();
        status = in.readInt();
        type = in.readInt();
    }

    /**
     * The framework finds this field by its exact name to rebuild instances, so it must stay
     * public, static, final and called CREATOR.
     */
    public static final Creator<MemberConsumeCountModel> CREATOR = new Creator<MemberConsumeCountModel>() {
        @Override
        public MemberConsumeCountModel createFromParcel(Parcel in) {
            return new MemberConsumeCountModel(in);
        }

        @Override
        public MemberConsumeCountModel[] newArray(int size) {
            return new MemberConsumeCountModel[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags goes unused because no nested Parcelable is written; the write order here is the
     * contract the parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bankAccountId);
        dest.writeInt(bid);
        dest.writeString(cardNo);
        dest.writeInt(change);
        dest.writeLong(createTime);
        dest.writeLong(money);
        dest.writeString(name);
        dest.writeString(outNo);
        dest.writeString(remark);
        dest.writeString(seq);
        dest.writeInt(shopId);
        dest.writeString(sourceOrderNo);
        dest.writeInt(sourceOrderType);
        dest.writeInt(status);
        dest.writeInt(type);
    }
}
