package com.youzan.pay.channel_sdk.bean;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 交易参数
 */
@Getter
@Setter
public class TradeParams {

    /**
     * 订单号
     */
    private String orderNum;


    /**
     * 交易凭证
     */
    private String voucher;

    /**
     * 交易金额
     */
    private String amount;

    /**
     * 交易金额字符串 单位：元
     */
    private String amountYuan;

    /**
     * 本地流水号
     */
    private String number;

    /**
     * 总金额
     */
    private String totalMoney;

    /**
     * 顾客折扣类型
     */
    private String discountStyle;

    /**
     * 优惠金额
     */
    private String discountMoney;

    /**
     * 收银员号
     */
    private String tellerNum;

    /**
     * 终端 ID
     */
    private String termId;

    /**
     * 商户号
     */
    private String mchId;

    /**
     * 是否手输卡号
     */
    private boolean manualInput;

    /**
     * 交易日志
     */
    private String extra;

    /**
     * 是否打印
     */
    private boolean printable;

    /**
     * 交易日期
     */
    private Date tradeDate;

    private GetCardType cardType;

    private ChannelType channelType;

    /** 交易配置 */
    private String tradeConfig;

    /** 交易日期 MMdd */
    private String date;

    /** 交易时间 */
    private Date tradeTime;

    /** 交易金额(分, 12位) */
    private String money;

    /** 卡号 */
    private String pan;

    /** PIN block 密文 */
    private String pin;

    /** 是否联机输密 */
    private boolean hasPin;

    /** 是否磁条卡 */
    private boolean swipe;

    /**
     * No format is checked on the card fields here. By its comment, money is 12-digit fen, so
     * 12.34 yuan is "000000001234".
     */
    private String expiredDate;

    private String cardSerialNo;

    private String track2;

    private String track3;

    /** IC 卡 55 域数据 */
    private String icData;
}
