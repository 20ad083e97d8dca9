package com.youzan.cashier.core.http.entity.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarketingNoticeSaveRequest {

    public static final int NOTICE_TYPE_CARD = 10;
    public static final int NOTICE_TYPE_COUPON = 20;
    public static final int CHANNEL_WECHAT = 1;
    public static final int CHANNEL_SMS = 2;

    @SerializedName("content")
    public String content;
    @SerializedName("beginTime")
    public long beginTime;
    /** 10 会员卡通知，20 优惠券通知 */
    @SerializedName("noticeType")
    public int noticeType;
    /** 会员卡通知：卡的 alias */
    @SerializedName("cardAlias")
    public String cardAlias;
    /** 优惠券通知：券的 groupId */
    @SerializedName("cardId")
    public long cardId;
    @SerializedName("cardName")
    public String cardName;
    /** 发送对象（会员分组） */
    @SerializedName("targetType")
    public int targetType;
    /** 发送方式：1 微信，2 短信 */
    @SerializedName("channels")
    public List<Integer> channels;
}
