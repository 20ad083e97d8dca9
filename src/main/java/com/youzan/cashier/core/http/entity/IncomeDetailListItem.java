package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

/**
 * id is an int while balance and amount are longs, and the fields map by their Java names.
 */
@Keep
public class IncomeDetailListItem {

    /**
     * @brief 资金流水ID
     */
    public int id;

    /**
     * @brief 名称
     */
    public String name;

    /**
     * @brief 到账时间
     */
    public long createTime;

    /**
     * @brief 余额（单位：分）
     */
    public long balance;

    /**
     * @brief 流水交易的金额（单位：分）
     */
    public long amount;

    /**
     * @brief 出入账类型
     */
    public int inoutLogType;

    /**
     * @brief 业务流水号
     */
    public String outBizNo;

}
