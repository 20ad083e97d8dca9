/*
 * Holds one shop row with group data, a shop id and bid kept as Strings, and an isClick selection
 * flag, and copies all six fields through a Parcel. The flag is parcelled too, so a row passed to
 * another component keeps its selected state.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class OnlineShopListEntity implements Parcelable {
    // 分组类型
    public int groupType;
    // 组名
    public String groupName;
    // 门店名
    public String shopName;
    // 门店ID
    public String shopId;
    // 商户 ID
    public String bid;
    // 是否选中
    public boolean isClick = false;

    /**
     * isClick starts false from its initializer; the other fields stay zero or null.
     */
    public OnlineShopListEntity() {
    }

    protected OnlineShopListEntity(Parcel in) {
        groupType = in.readInt();
        groupName = in.readString();
        shopName = in.readString();
        shopId = in.readString();
        bid = in.readString();
        // The flag arrives as byte 1 or 0; any nonzero byte reads back as true.
        isClick = in.readByte() != 0;
    }

    public static final Creator<OnlineShopListEntity> CREATOR = new Creator<OnlineShopListEntity>() {
        @Override
        public OnlineShopListEntity createFromParcel(Parcel in) {
            return new OnlineShopListEntity(in);
        }

        @Override
        public OnlineShopListEntity[] newArray(int size) {
            return new OnlineShopListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupType);
        dest.writeString(groupName);
        dest.writeString(shopName);
        dest.writeString(shopId);
        dest.writeString(bid);
        // Written last as 1 or 0 so it lines up with the constructor's final readByte.
        dest.writeByte((byte) (isClick ? 1 : 0));
    }
}
