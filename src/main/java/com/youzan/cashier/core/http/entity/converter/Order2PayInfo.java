/*
 * Builds a PayInfo payment row from a server order. Order fields are copied across, and a few
 * fields are fixed or taken from the device and from stored shop info. A null order yields null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.AppDelegate;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.provider.table.PayInfo;

public class Order2PayInfo implements IConverter<Order, PayInfo> {

    @Override
    public PayInfo convert(Order order) {
        PayInfo payInfo = null;
        if(order != null) {
            // The clock is read once so that pay time and update time hold exactly the same value.
            long time = System.currentTimeMillis();
            payInfo = new PayInfo();
            payInfo.setBid(StringUtil.toLong(order.bid));
            payInfo.setShopId((long) order.shopId);
            payInfo.setSourceOrderNo(order.orderNo);
            payInfo.setSourceOrderType(order.type);
            payInfo.setBuyerID(null);
            // This null create time is overwritten further down by the order's create time string,
            // parsed to a long.
            payInfo.setCreateTime(null);
            payInfo.setRemark(null);
            payInfo.setCardNo(null);
            payInfo.setSeq(order.flowNo);
            payInfo.setFailReason(null);
            payInfo.setMoney(order.customerMoney);
            payInfo.setChange(order.change);
            payInfo.setCode(order.outFlowNo);
            payInfo.setRelated(order.status);
            // Channel and status are fixed at 1 for every payment built here, whatever the order's
            // own status.
            payInfo.setChannel(1);
            payInfo.setDeviceID(AppDelegate.getInstance().getDeviceId());
            payInfo.setStatus(1);
            payInfo.setCreateTime(StringUtil.toLong(order.createTime));
            payInfo.setPayTime(time);
            payInfo.setUpdateTime(time);
            // The operator is the staff id of the stored "shop_info" entry, fetched with a new
            // ShopInfo as the default and parsed with StringUtil.toLong.
            payInfo.setOperatorID(StringUtil.toLong(BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo()).getStaffID()));
        }
        return payInfo;
    }
}
