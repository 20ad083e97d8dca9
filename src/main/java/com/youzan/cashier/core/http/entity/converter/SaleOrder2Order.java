/*
 * Builds a network Order from a locally stored SaleOrder. It copies scalar fields, turns boxed ids
 * and times into strings or ints, decodes the stored discount JSON, and converts each OrderItem
 * into a SaleItems line through one shared OrderItem2SaleItems. A null input yields null. The
 * seller, pay info, discount text and item list are checked before use, and when one is absent the
 * matching Order fields keep their defaults.
 */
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

    /**
     * One item converter serves every item of every order this object converts.
     */
    private OrderItem2SaleItems itemConverter = new OrderItem2SaleItems();

    @Override
    public Order convert(SaleOrder originModel) {
        Order o = null;
        if (originModel != null) {
            o = new Order();

            // Ids are parsed from their decimal text. A missing bid or buyer id stays null, while
            // a missing shop id or staff id becomes 0.
            o.bid = originModel.getBid() == null ? null : String.valueOf(originModel.getBid());
            o.shopId = originModel.getShopId() == null ? 0 : Integer.parseInt(originModel.getShopId().toString());
            o.orderNo = originModel.getOrderNo();
            o.type = originModel.getType();

            if (originModel.getSeller() != null) {
                o.cashierId = originModel.getSeller().getStaffId() != null ? Integer.parseInt(originModel.getSeller().getStaffId().toString())
                        : 0;
                o.cashierName = originModel.getSeller().getStaffName();
            }

            //Account
            o.bankAccountName = originModel.getAccount().getName();
            o.bankAccountType = originModel.getAccount().getType();

            o.buyerId = originModel.getBuyerID() == null ? null : originModel.getBuyerID().toString();
            if (originModel.getPayInfo() != null) {
                o.change = originModel.getPayInfo().getChange();
                o.customerMoney = originModel.getPayInfo().getMoney();
            }
            o.roundedTo = originModel.getRoundedTo();

            o.payment = originModel.getPayment();
            o.discount = originModel.getDiscount();
            o.balanceDue = originModel.getBalanceDue();
            // The creation time is stored as the text of its number, or null when absent.
            o.createTime = originModel.getCreateTime() != null ? String.valueOf(originModel.getCreateTime()) : null;
            if (originModel.getPayInfo() != null) {
                o.flowNo = originModel.getPayInfo().getSeq();
                o.outFlowNo = originModel.getPayInfo().getCode();
            }
            // The text is read as a JSON array of OrderDiscount, and the first entry's title
            // becomes the summary discountInfo. Any exception, such as malformed JSON, is
            // swallowed, so discountInfos can stay null and discountInfo unset.
            if (!TextUtils.isEmpty(originModel.getDiscountInfo())) {
                try {
                    Gson gson = new Gson();
                    o.discountInfos = gson.fromJson(originModel.getDiscountInfo(),
                            new TypeToken<List<OrderDiscount>>() {
                            }.getType());
                    if (!o.discountInfos.isEmpty()) {
                        o.discountInfo = o.discountInfos.get(0).title;
                    }
                } catch (Exception e) {
                    /* ignore */
                }
            }

            o.productNum = originModel.getProductNum();
            o.productTypeNum = originModel.getProductTypeNum();
            o.status = originModel.getStatus();

            // products is created only when the first item converts to a non-null SaleItems. An
            // order with no convertible items therefore keeps products null rather than an empty
            // list.
            if (originModel.getOrderItems() != null) {
                for (OrderItem oi : originModel.getOrderItems()) {
                    SaleItems si = itemConverter.convert(oi);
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
