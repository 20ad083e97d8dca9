package com.youzan.cashier.core.rxbus.event;

/**
 * @Description 提现后提现页面更新的标记
 */
public class WithdrawChangeListShouldUpdate {

    /* empty */
}
