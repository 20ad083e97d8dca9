/*
 * Holds one sale order in the form it is sent for syncing: ids, times, the amounts, the
 * salesperson and cashier, the member card, the line items and the discounts.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.youzan.cashier.core.http.entity.request.SaleItems;

import java.util.List;

@Keep
public class SaleOrderSyncEntity {

    public long shopId;

    /**
     * 订单唯一号
     */
    public String sign;

    /**
     * bid is a long here, unlike the String bid in the other entities.
     */
    public long bid;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 完成支付时间
     */
    public long payTime;

    /**
     * 应付金额
     */
    public long payment;

    /**
     * 优惠金额
     */
    public long discount;

    /**
     * 算上抹零后的总金额
     */
    public long roundedTo;

    /**
     * 余额
     */
    public long balanceDue;

    /**
     * 顾客付款金额
     */
    public long customerMoney;

    /**
     * 销售员id
     */
    public long salespersonId;

    /**
     * 销售员名称
     */
    public String salespersonName;

    /**
     * 会员卡号
     */
    public String memberCardNo;

    /**
     * 收银员id
     */
    public long cashierId;

    /**
     * 收银员姓名
     */
    public String cashierName;

    /**
     * Sent as-is alongside sign; the sync result carries a field of the same name.
     */
    public String beforeOrderNo;


    /**
     * 找零金额
     */
    public long change;

    /**
     * 支付id
     */
    public long bankAccountId;

    public String buyerId;

    /**
     * 订单商品项
     */
    public List<SaleItems> saleItems;

    /**
     * 折扣
     */
    public List<OrderDiscount> discountInfos;
}
