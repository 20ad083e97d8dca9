package com.youzan.pay.channel_sdk.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 银行卡签购单打印数据
 */
@Data
public class PrintInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 商户名称
     */
    private String merchantName;

    /**
     * 商户编号
     */
    private String merchantNo;

    /**
     * 终端编号
     */
    private String terminalNo;

    /**
     * 设备序列号
     */
    private String deviceSn;

    /**
     * POS 交易信息（上传给服务端）
     */
    private String posInfo;

    /**
     * 卡号（已掩码）
     */
    private String cardNo;

    /**
     * 读卡方式
     */
    private GetCardType cardType;

    /**
     * 发卡行
     */
    private String issuerNo;

    /**
     * 收单行
     */
    private String acquirerNo;

    /**
     * 卡有效期
     */
    private String expiryDate;

    /**
     * 交易类型
     */
    private String transType;

    /**
     * 批次号
     */
    private String batchNo;

    /**
     * 凭证号
     */
    private String voucherNo;

    /**
     * 系统跟踪号
     */
    private String stan;

    /**
     * 授权码
     */
    private String authNo;

    /**
     * 检索参考号
     */
    private String referNo;

    /**
     * 交易日期/时间
     */
    private String dateTime;

    /**
     * 交易金额
     */
    private String amount;

    /**
     * 退款金额
     */
    private String refundAmount;

    /**
     * 原交易金额
     */
    private String originalAmount;

    /**
     * 总金额
     */
    private String totalAmount;

    /**
     * 支付订单号
     */
    private String payOrderNo;

    /**
     * 商户订单号
     */
    private String merchantOrderNo;

    /**
     * 原订单号
     */
    private String originalOrderNo;

    /**
     * 原凭证号
     */
    private String originalVoucherNo;

    /**
     * 微信退款订单号
     */
    private String wechatRefundNo;

    /**
     * 支付宝退款订单号
     */
    private String alipayVoidTradeNo;

    /**
     * 商户退款订单号
     */
    private String merchantRefundNo;

    /**
     * IC 卡数据
     */
    private String arqc;
    private String aid;
    private String tvr;
    private String tsi;
    private String atc;
    private String panSn;

    /**
     * 操作员号
     */
    private String operatorNo;

    /**
     * 备注
     */
    private String remark;

    /**
     * 是否是重打印票据
     */
    private boolean reprint;

    /**
     * 交易是否成功
     */
    private boolean success;
}
