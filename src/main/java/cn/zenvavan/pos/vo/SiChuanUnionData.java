package cn.zenvavan.pos.vo;

import android.os.Parcel;

/**
 * A stored trade of this channel: the same record as HuaShiData.
 */
public class SiChuanUnionData extends HuaShiData {

    public SiChuanUnionData(String orderNo, byte[] down) {
        super(orderNo, down);
    }

    protected SiChuanUnionData(Parcel in) {
        super(in);
    }

    public static final Creator<SiChuanUnionData> CREATOR = new Creator<SiChuanUnionData>() {
        @Override
        public SiChuanUnionData createFromParcel(Parcel in) {
            return new SiChuanUnionData(in);
        }

        @Override
        public SiChuanUnionData[] newArray(int size) {
            return new SiChuanUnionData[size];
        }
    };
}
