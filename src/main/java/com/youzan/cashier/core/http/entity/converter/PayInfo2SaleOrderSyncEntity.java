/*
 * Builds the SaleOrderSyncEntity sent to the server from a payment and its linked sale order. Most
 * fields come from the sale order; change and customer money come from the payment itself. Order
 * items are converted one by one through a shared OrderItem2SaleItems. The entity is signed with
 * OrderCache's order hash, and discount info is parsed back from the JSON text that
 * Order2SaleOrder stores. A payment without a sale order yields null.
 */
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

    /**
     * Created once in the constructor and reused for every item of every conversion.
     */
    private OrderItem2SaleItems orderItemConverter;

    public PayInfo2SaleOrderSyncEntity() {
        this.orderItemConverter = new OrderItem2SaleItems();
    }

    @Override
    public SaleOrderSyncEntity convert(PayInfo payInfo) {
        SaleOrderSyncEntity saleOrderEntity = null;
        if(payInfo != null) {
            SaleOrder order = payInfo.getSaleOrder();
            // Only payments tied to a sale order produce an entity; payments tied only to a return
            // give null.
            if(order != null) {
                saleOrderEntity = new SaleOrderSyncEntity();
                saleOrderEntity.bid = order.getBid();
                saleOrderEntity.shopId = order.getShopId();
                saleOrderEntity.beforeOrderNo = order.getOrderNo();
                // cashierId takes salesID, while salespersonId below takes cashierID.
                // Order2SaleOrder writes the same cashier id into both columns, so the two usually
                // match.
                saleOrderEntity.cashierId = order.getSalesID();
                // Staff names are filled only when the seller or cashier object is loaded; the ids
                // are copied regardless.
                if(order.getSeller() != null) {
                    saleOrderEntity.cashierName = order.getSeller().getStaffName();
                }
                saleOrderEntity.bankAccountId = order.getBankAccountID();
                // Change and customer money come from the payment, not from the order.
                saleOrderEntity.change = payInfo.getChange();
                saleOrderEntity.customerMoney = payInfo.getMoney();
                saleOrderEntity.roundedTo = order.getRoundedTo();
                saleOrderEntity.payment = order.getPayment();
                saleOrderEntity.discount = order.getDiscount();
                saleOrderEntity.balanceDue = order.getBalanceDue();
                saleOrderEntity.createTime = order.getCreateTime();
                saleOrderEntity.salespersonId = order.getCashierID();
                if(order.getCashier() != null) {
                    saleOrderEntity.salespersonName = order.getCashier().getStaffName();
                }
                saleOrderEntity.payTime = order.getPayTime();
                if(order.getOrderItems() != null) {
                    SaleItems saleItems;
                    for(OrderItem orderItem : order.getOrderItems()) {
                        saleItems = orderItemConverter.convert(orderItem);
                        if(saleItems != null) {
                            // saleItems stays null, not empty, when there are no items or every
                            // item converts to null.
                            if(saleOrderEntity.saleItems == null) {
                                saleOrderEntity.saleItems = new ArrayList<SaleItems>();
                            }
                            saleOrderEntity.saleItems.add(saleItems);
                        }
                    }
                }
                // The sign is whatever OrderCache.computeOrderHash gives for this sale order,
                // taken after all other fields are set.
                saleOrderEntity.sign = OrderCache.computeOrderHash(order);
                // Empty discount text skips parsing. A parse exception is caught and leaves
                // discountInfos null, so the entity is still returned.
                if(!TextUtils.isEmpty(order.getDiscountInfo())) {
                    try {
                        saleOrderEntity.discountInfos = (List<OrderDiscount>) new Gson().fromJson(order.getDiscountInfo(), new TypeToken<List<OrderDiscount>>() {}.getType());
                    } catch (Exception e) {
                    }
                }
            }
        }
        return saleOrderEntity;
    }
}
