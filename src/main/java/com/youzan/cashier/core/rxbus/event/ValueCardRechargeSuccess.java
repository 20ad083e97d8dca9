package com.youzan.cashier.core.rxbus.event;

/**
 * @Description 储值成功的标记
 */
public class ValueCardRechargeSuccess {

    /* empty */
}
