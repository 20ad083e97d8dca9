package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.Gson;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.AppDelegate;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.provider.table.SaleOrder;

public class Order2SaleOrder implements IConverter<Order, SaleOrder> {

    @Override
    public SaleOrder convert(Order order) {
        SaleOrder saleOrder = null;
        if(order == null) {
            saleOrder = null;
        } else {
            saleOrder = new SaleOrder();
            saleOrder.setRemark(StringUtil.toLong(order.bid));
            saleOrder.setShopId(order.shopId);
            saleOrder.setBuyerId(StringUtil.toLong(order.buyerId));
            saleOrder.setOrderTime(StringUtil.toLong(order.createTime));
            saleOrder.setPayTime(StringUtil.toLong(order.createTime));
            saleOrder.setDiscountId(order.balanceDue); //折扣id存放实际支付的价格, fuck
            saleOrder.setOrderNo(order.orderNo);
            saleOrder.setSellerId(order.cashierId);
            saleOrder.setCouponId(order.discount); //使用coupon id存放实际的优惠价格, fuck
            saleOrder.setExtra(new Gson().toJson(order.discountInfos));
            saleOrder.setTableName(order.memberCardNo);
            saleOrder.setCreateTime(order.payment);
            saleOrder.setOrderType(order.productNum);
            saleOrder.setRefundStatus(order.productTypeNum);
            saleOrder.setNote(order.remark);
            saleOrder.setChannel(order.returnStatus);
            saleOrder.setMemberId(order.roundedTo);
            saleOrder.setCashierId(order.cashierId);
            saleOrder.setSource(order.status);
            saleOrder.setStatus(order.type);
            saleOrder.setBankAccountId(StringUtil.toLong(order.bankAccountId));
            saleOrder.setSn(AppDelegate.getInstance().getDeviceId());
            saleOrder.setOperatorName(AppDelegate.getInstance().getDeviceId());
        }
        return saleOrder;
    }


    public SaleOrder toSaleOrder(Order from) {
        return convert(from);
    }
}
