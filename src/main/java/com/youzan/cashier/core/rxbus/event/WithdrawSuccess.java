package com.youzan.cashier.core.rxbus.event;

/**
 * @Description 提现成功的通知
 */
public class WithdrawSuccess {

    /* empty */
}
