package com.britetra.huiyuanbao.pay.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交易报文参数：报文头及各类报文的消息类型
 */
public class OnecommPayRequest2 implements Parcelable {
    private String header;
    private String tradeMsgType;
    private String uploadMsgType;
    private String scriptMsgType;
    private String reversalMsgType;
    private String noticeMsgType;

    public OnecommPayRequest2() {
    }

    protected OnecommPayRequest2(Parcel in) {
        header = in.readString();
        tradeMsgType = in.readString();
        uploadMsgType = in.readString();
        scriptMsgType = in.readString();
        reversalMsgType = in.readString();
        noticeMsgType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(header);
        dest.writeString(tradeMsgType);
        dest.writeString(uploadMsgType);
        dest.writeString(scriptMsgType);
        dest.writeString(reversalMsgType);
        dest.writeString(noticeMsgType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OnecommPayRequest2> CREATOR = new Creator<OnecommPayRequest2>() {
        @Override
        public OnecommPayRequest2 createFromParcel(Parcel in) {
            return new OnecommPayRequest2(in);
        }

        @Override
        public OnecommPayRequest2[] newArray(int size) {
            return new OnecommPayRequest2[size];
        }
    };

    public String getHeader() {
        return header;
    }

    public String getTradeMsgType() {
        return tradeMsgType;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setTradeMsgType(String tradeMsgType) {
        this.tradeMsgType = tradeMsgType;
    }

    public void setUploadMsgType(String uploadMsgType) {
        this.uploadMsgType = uploadMsgType;
    }

    public void setScriptMsgType(String scriptMsgType) {
        this.scriptMsgType = scriptMsgType;
    }

    public void setReversalMsgType(String reversalMsgType) {
        this.reversalMsgType = reversalMsgType;
    }

    public void setNoticeMsgType(String noticeMsgType) {
        this.noticeMsgType = noticeMsgType;
    }
}
