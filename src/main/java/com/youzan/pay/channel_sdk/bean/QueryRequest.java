package com.youzan.pay.channel_sdk.bean;

import lombok.Data;

/**
 * 查询请求参数类
 */
@Data
public class QueryRequest {

    /**
     * 订单号
     */
    private String orderNum;

    /**
     * 商户号
     */
    private String mchId;

    /**
     * 终端号
     */
    private String termId;

    /**
     * 商户名称
     */
    private String mchName;

    /**
     * 交易时间
     */
    private String tradeDate;

}
