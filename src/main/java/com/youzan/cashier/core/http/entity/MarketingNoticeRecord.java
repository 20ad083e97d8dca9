/*
 * Holds one marketing notice record as parsed by Gson. Per-channel send counts are kept as a list
 * of nested SendResultEntity objects; the class has no logic and no Parcelable support.
 */
package com.youzan.cashier.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 营销消息通知服务实例
 */

public class MarketingNoticeRecord {

    //服务实例ID
    @SerializedName("taskId")
    public long taskId;

    @SerializedName("beginTime")
    public long beginTime;

    @SerializedName("status")
    public int status;

    // 各渠道的发送结果
    @SerializedName("sendResult")
    public List<SendResultEntity> sendResult;

    @SerializedName("noticeType")
    public int noticeType;

    @SerializedName("cardName")
    public String cardName;

    /**
     * 消息发送结果实体
     */
    public static class SendResultEntity {

        //营销渠道
        @SerializedName("channel")
        public int channel;

        /**
         * Gson leaves sendNum and recNum at 0 when the JSON omits them.
         */
        @SerializedName("sendNum")
        public int sendNum;

        @SerializedName("recNum")
        public int recNum;

    }
}
