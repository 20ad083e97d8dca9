package cn.zenvavan.pos.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A stored HuaShi trade: the order number and the acquirer's answer (the whole down message). YiTongData and
 * SiChuanUnionData are the same record for their channels.
 */
public class HuaShiData implements Parcelable {
    private final String orderNo;
    private final byte[] down;

    public HuaShiData(String orderNo, byte[] down) {
        this.orderNo = orderNo;
        this.down = down;
    }

    protected HuaShiData(Parcel in) {
        orderNo = in.readString();
        down = in.createByteArray();
    }

    public String getOrderNo() {
        return orderNo;
    }

    public byte[] getDown() {
        return down;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && (orderNo == null ? ((HuaShiData) o).orderNo == null
                : orderNo.equals(((HuaShiData) o).orderNo));
    }

    @Override
    public int hashCode() {
        return orderNo == null ? 0 : orderNo.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeByteArray(down);
    }

    public static final Creator<HuaShiData> CREATOR = new Creator<HuaShiData>() {
        @Override
        public HuaShiData createFromParcel(Parcel in) {
            return new HuaShiData(in);
        }

        @Override
        public HuaShiData[] newArray(int size) {
            return new HuaShiData[size];
        }
    };

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{orderNo=" + orderNo + "}";
    }
}
