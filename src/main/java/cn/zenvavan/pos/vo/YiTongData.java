package cn.zenvavan.pos.vo;

import android.os.Parcel;

/**
 * A stored trade of this channel: the same record as HuaShiData.
 */
public class YiTongData extends HuaShiData {

    public YiTongData(String orderNo, byte[] down) {
        super(orderNo, down);
    }

    protected YiTongData(Parcel in) {
        super(in);
    }

    public static final Creator<YiTongData> CREATOR = new Creator<YiTongData>() {
        @Override
        public YiTongData createFromParcel(Parcel in) {
            return new YiTongData(in);
        }

        @Override
        public YiTongData[] newArray(int size) {
            return new YiTongData[size];
        }
    };
}
