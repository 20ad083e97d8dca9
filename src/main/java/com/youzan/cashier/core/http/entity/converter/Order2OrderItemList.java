/*
 * Turns an order's product list into order-item rows by passing each entry through one reusable
 * SaleItems2OrderItem. Every row it produces gets the order number written into its goods name.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.table.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class Order2OrderItemList implements IConverter<Order, List<OrderItem>> {

    private SaleItems2OrderItem saleItemsConverter;

    public Order2OrderItemList() {
        this.saleItemsConverter = new SaleItems2OrderItem();
    }

    @Override
    public List<OrderItem> convert(Order order) {
        // The list is only created when the first non-null item appears. It stays null, not empty,
        // when the order is null, has no products, or every product converts to null, so callers
        // must null-check it.
        List<OrderItem> result = null;
        if(order != null && order.products != null && !order.products.isEmpty()) {
            OrderItem orderItem;
            for(SaleItems saleItems : order.products) {
                orderItem = saleItemsConverter.convert(saleItems);
                if(orderItem != null) {
                    orderItem.setGoodsName(order.orderNo);
                    if(result == null) {
                        result = new ArrayList<OrderItem>();
                    }
                    result.add(orderItem);
                }
            }
        }
        return result;
    }
}
