package com.unionpay.cloudpos.impl.card;

/**
 * Mifare 扇区密钥
 */
public class MifareKey {
}
