package com.youzan.cashier.core.http.entity.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.table.OrderItem;
import com.youzan.cashier.core.provider.table.SaleOrder;

import java.util.ArrayList;
import java.util.List;

public class SaleOrder2Order implements IConverter<SaleOrder, Order> {

    private OrderItem2SaleItems itemConverter = new OrderItem2SaleItems();

    @Override
    public Order convert(SaleOrder originModel) {
        Order o = null;
        if (originModel != null) {
            o = new Order();

            o.bid = originModel.getOrderId() == null ? null : String.valueOf(originModel.getOrderId());
            o.shopId = originModel.getShopId() == null ? 0 : Integer.parseInt(originModel.getShopId().toString());
            o.orderNo = originModel.getOrderNo();
            o.type = originModel.getStatus();

            if (originModel.getSeller() != null) {
                o.cashierId = originModel.getSeller().getCashierId() != null ? Integer.parseInt(originModel.getSeller().getCashierId().toString())
                        : 0;
                o.cashierName = originModel.getSeller().getCashierName();
            }

            //Account
            o.bankAccountName = originModel.getAccount().getBankAccountName();
            o.bankAccountType = originModel.getAccount().getBankAccountType();

            o.buyerId = originModel.getTotalAmount() == null ? null : originModel.getTotalAmount().toString();
            if (originModel.getPayInfo() != null) {
                o.change = originModel.getPayInfo().getChange();
                o.customerMoney = originModel.getPayInfo().getCustomerMoney();
            }
            o.roundedTo = originModel.getMemberId();

            o.payment = originModel.getCreateTime();
            o.discount = originModel.getCouponId();
            o.balanceDue = originModel.getDiscountId();
            o.createTime = originModel.getPayAmount() != null ? String.valueOf(originModel.getPayAmount()) : null;
            o.flowNo = originModel.getPayInfo().getFlowNo();
            o.outFlowNo = originModel.getPayInfo().getOutFlowNo();
            if (!TextUtils.isEmpty(originModel.getExtra())) {
                try {
                    Gson gson = new Gson();
                    o.discountInfos = gson.fromJson(originModel.getExtra(),
                            new TypeToken<List<OrderDiscount>>() {
                            }.getType());
                    if (!o.discountInfos.isEmpty()) {
                        o.discountInfo = o.discountInfos.get(0).title;
                    }
                } catch (Exception e) {
                    /* ignore */
                }
            }

            o.productNum = originModel.getOrderType();
            o.productTypeNum = originModel.getRefundStatus();
            o.status = originModel.getSource();

            if (originModel.getOrderItems() != null) {
                for (OrderItem oi : originModel.getOrderItems()) {
                    SaleItems si = itemConverter.toSaleItems(oi);
                    if (si != null) {
                        if (o.products == null) {
                            o.products = new ArrayList<>();
                        }
                        o.products.add(si);
                    }
                }
            }
        }
        return o;
    }
}
