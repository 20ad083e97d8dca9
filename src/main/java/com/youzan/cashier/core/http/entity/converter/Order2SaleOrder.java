/*
 * Maps a server order onto a SaleOrder row. Text ids and times are parsed to longs with
 * StringUtil.toLong, and the discount list is stored as JSON. The current device is stamped as
 * both creator and last updater. A null order yields null.
 */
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
            saleOrder.setBid(StringUtil.toLong(order.bid));
            saleOrder.setShopId((long) order.shopId);
            saleOrder.setBuyerID(StringUtil.toLong(order.buyerId));
            saleOrder.setCreateTime(StringUtil.toLong(order.createTime));
            // Pay time is parsed from the same createTime string, so both timestamps are equal.
            saleOrder.setPayTime(StringUtil.toLong(order.createTime));
            saleOrder.setBalanceDue(order.balanceDue);
            saleOrder.setOrderNo(order.orderNo);
            // The order's cashierId fills both salesID and cashierID (also set below).
            // PayInfo2SaleOrderSyncEntity reads these two columns back into different sync fields.
            saleOrder.setSalesID((long) order.cashierId);
            saleOrder.setDiscount(order.discount);
            // The discount list is kept as a Gson JSON string. PayInfo2SaleOrderSyncEntity parses
            // this column back into a List<OrderDiscount>.
            saleOrder.setDiscountInfo(new Gson().toJson(order.discountInfos));
            saleOrder.setMemberCardNo(order.memberCardNo);
            saleOrder.setPayment(order.payment);
            saleOrder.setProductNum(order.productNum);
            saleOrder.setProductTypeNum(order.productTypeNum);
            saleOrder.setRemark(order.remark);
            saleOrder.setReturnStatus(order.returnStatus);
            saleOrder.setRoundedTo(order.roundedTo);
            saleOrder.setCashierID((long) order.cashierId);
            saleOrder.setStatus(order.status);
            saleOrder.setType(order.type);
            saleOrder.setBankAccountID(StringUtil.toLong(order.bankAccountId));
            // Creating and updating device ids both come from AppDelegate's current device id.
            saleOrder.setCreateDeviceId(AppDelegate.getInstance().getDeviceId());
            saleOrder.setUpdateDeviceId(AppDelegate.getInstance().getDeviceId());
        }
        return saleOrder;
    }
}
