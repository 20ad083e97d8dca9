package com.youzan.cashier.core.http.entity.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.SaleOrderSyncEntity;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.OrderCache;
import com.youzan.cashier.core.provider.table.OrderItem;
import com.youzan.cashier.core.provider.table.PayInfo;
import com.youzan.cashier.core.provider.table.SaleOrder;

import java.util.ArrayList;
import java.util.List;

public class PayInfo2SaleOrderSyncEntity implements IConverter<PayInfo, SaleOrderSyncEntity> {

    private OrderItem2SaleItems orderItemConverter;

    public PayInfo2SaleOrderSyncEntity() {
        this.orderItemConverter = new OrderItem2SaleItems();
    }

    @Override
    public SaleOrderSyncEntity convert(PayInfo payInfo) {
        SaleOrderSyncEntity saleOrderEntity = null;
        if(payInfo != null) {
            SaleOrder order = payInfo.getSaleOrder();
            if(order != null) {
                saleOrderEntity = new SaleOrderSyncEntity();
                saleOrderEntity.bid = order.getOrderId();
                saleOrderEntity.shopId = order.getShopId();
                saleOrderEntity.beforeOrderNo = order.getOrderNo();
                saleOrderEntity.cashierId = order.getSellerId();
                if(order.getSeller() != null) {
                    saleOrderEntity.cashierName = order.getSeller().getName();
                }
                saleOrderEntity.bankAccountId = order.getAccountId();
                saleOrderEntity.change = payInfo.getReceivedAmount();
                saleOrderEntity.customerMoney = payInfo.getChangeAmount();
                saleOrderEntity.roundedTo = order.getMemberId();
                saleOrderEntity.payment = order.getCreateTime();
                saleOrderEntity.discount = order.getCouponId();
                saleOrderEntity.balanceDue = order.getDiscountId();
                saleOrderEntity.createTime = order.getPayAmount();
                saleOrderEntity.salespersonId = order.getCashierId();
                if(order.getCashier() != null) {
                    saleOrderEntity.salespersonName = order.getCashier().getName();
                }
                saleOrderEntity.payTime = order.getDiscountAmount();
                if(order.getOrderItems() != null) {
                    SaleItems saleItems;
                    for(OrderItem orderItem : order.getOrderItems()) {
                        saleItems = orderItemConverter.convert(orderItem);
                        if(saleItems != null) {
                            if(saleOrderEntity.saleItems == null) {
                                saleOrderEntity.saleItems = new ArrayList<SaleItems>();
                            }
                            saleOrderEntity.saleItems.add(saleItems);
                        }
                    }
                }
                saleOrderEntity.sign = OrderCache.computeOrderHash(order);
                if(!TextUtils.isEmpty(order.getExtra())) {
                    try {
                        saleOrderEntity.discountInfos = (List<OrderDiscount>) new Gson().fromJson(order.getExtra(), new TypeToken<List<OrderDiscount>>() {}.getType());
                    } catch (Exception e) {
                    }
                }
            }
        }
        return saleOrderEntity;
    }


    public SaleOrderSyncEntity toSaleOrderSyncEntity(PayInfo from) {
        return convert(from);
    }
}
