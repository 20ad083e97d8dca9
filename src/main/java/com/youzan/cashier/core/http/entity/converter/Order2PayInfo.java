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
            long time = System.currentTimeMillis();
            payInfo = new PayInfo();
            payInfo.setBid(StringUtil.toLong(order.bid));
            payInfo.setOrderId(order.shopId);
            payInfo.setPayNo(order.orderNo);
            payInfo.setPayType(order.type);
            payInfo.setTradeNo(null);
            payInfo.setCreateTime(null);
            payInfo.setRemark(null);
            payInfo.setCardNo(null);
            payInfo.setCashier(order.flowNo);
            payInfo.setAccount(null);
            payInfo.setChangeAmount(order.customerMoney);
            payInfo.setReceivedAmount(order.change);
            payInfo.setCode(order.outFlowNo);
            payInfo.setSource(order.status);
            payInfo.setChannel(1);
            payInfo.setBatchNo(AppDelegate.getInstance().getDeviceId());
            payInfo.setStatus(1);
            payInfo.setOrderTime(StringUtil.toLong(order.createTime));
            payInfo.setServiceFee(time);
            payInfo.setRoundingAmount(time);
            payInfo.setStaffId(StringUtil.toLong(BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo()).getStaffID()));
        }
        return payInfo;
    }


    public PayInfo toPayInfo(Order from) {
        return convert(from);
    }
}
