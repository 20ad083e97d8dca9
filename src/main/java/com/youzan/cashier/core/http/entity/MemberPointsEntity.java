/*
 * Carries one points rule with its reward, the amount and count it requires, an id, a name, a
 * description and a creation time, and copies itself through a Parcel. Only pointRule is an int;
 * the other numbers are longs, and the reader and writer must keep the same order and widths.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class MemberPointsEntity implements Parcelable {
    public int pointRule; // 积分规则
    public long receivePoint; // 获得的积分
    public long requiredAmount; // 计算需要的交易金额
    public long requiredCount;
    public long id; // ID
    public String name; // 积分规则名称
    public String ruleDesc; // 积分规则描述
    public long createTime;

    public MemberPointsEntity() {
    }

    /**
     * Reads pointRule with readInt and every other number with readLong, matching writeToParcel; a
     * width mismatch would misalign every field after it.
     */
    protected MemberPointsEntity(Parcel in) {
        pointRule = in.readInt();
        receivePoint = in.readLong();
        requiredAmount = in.readLong();
        requiredCount = in.readLong();
        id = in.readLong();
        name = in.readString();
        ruleDesc = in.readString();
        createTime = in.readLong();
    }

    public static final Creator<MemberPointsEntity> CREATOR = new Creator<MemberPointsEntity>() {
        @Override
        public MemberPointsEntity createFromParcel(Parcel in) {
            return new MemberPointsEntity(in);
        }

        @Override
        public MemberPointsEntity[] newArray(int size) {
            return new MemberPointsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must stay identical to the parcel constructor's read order, including
     * createTime written last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pointRule);
        dest.writeLong(receivePoint);
        dest.writeLong(requiredAmount);
        dest.writeLong(requiredCount);
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(ruleDesc);
        dest.writeLong(createTime);
    }
}
