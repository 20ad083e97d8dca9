/*
 * Builds a Bill list entry from a payment row and whichever sale or return order it links to.
 * Payment fields are copied directly, and the day's total comes from OrderCache. The linked order
 * supplies the order number, type code, return status and account type.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.http.entity.Bill;
import com.youzan.cashier.core.provider.OrderCache;
import com.youzan.cashier.core.provider.table.PayInfo;
import com.youzan.cashier.core.provider.table.ReturnOrder;
import com.youzan.cashier.core.provider.table.SaleOrder;

public class PayInfo2Bill implements IConverter<PayInfo, Bill> {

    @Override
    public Bill convert(PayInfo payInfo) {
        Bill bill = null;
        if(payInfo != null) {
            SaleOrder SaleOrder = payInfo.getSaleOrder();
            ReturnOrder ReturnOrder = payInfo.getReturnOrder();
            // A bill is built only when the payment links to a sale or a return; otherwise the
            // result is null.
            if(SaleOrder != null || ReturnOrder != null) {
                bill = new Bill();
                // A missing bank account id becomes 0. Otherwise its text form is parsed with
                // StringUtil.toInteger.
                bill.mBankAccountId = payInfo.getBankAccountID() == null ? 0 : StringUtil.toInteger(payInfo.getBankAccountID().toString());
                bill.mCardNo = payInfo.getCardNo();
                bill.mChange = payInfo.getChange();
                bill.mCreateTime = payInfo.getCreateTime();
                bill.mMoney = payInfo.getMoney();
                bill.mSeq = payInfo.getSeq();
                bill.mStatus = payInfo.getStatus();
                bill.mUpdateTime = payInfo.getUpdateTime();
                bill.mGroupTime = payInfo.getCreateTime();
                // The group amount is whatever OrderCache.sumPayAmountByDay returns for this
                // payment's create time.
                bill.mGroupAmount = OrderCache.sumPayAmountByDay(payInfo.getCreateTime());
                // The sale order is checked first, so it decides the bill when both a sale and a
                // return are linked.
                if(SaleOrder != null) {
                    bill.mOrderNo = SaleOrder.getOrderNo();
                    // sale order
                    bill.mOrderType = 10;
                    bill.returnStatus = SaleOrder.getReturnStatus();
                    // The sale order's account is read with no check, so it must be loaded for any
                    // payment that has a sale order.
                    bill.mType = SaleOrder.getAccount().getType();
                } else if(ReturnOrder != null) {
                    bill.mOrderNo = ReturnOrder.getOrderNo();
                    // return order
                    bill.mOrderType = 20;
                    bill.returnStatus = ReturnOrder.getRefundStatus();
                    // As with the sale branch, the return order's bank account must be present
                    // here.
                    bill.mType = ReturnOrder.getBankAccount().getType();
                }
            }
        }
        return bill;
    }
}
