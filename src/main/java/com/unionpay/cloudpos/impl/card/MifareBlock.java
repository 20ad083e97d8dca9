package com.unionpay.cloudpos.impl.card;

/**
 * Mifare 卡的一个数据块
 */
public class MifareBlock {
}
