package com.unionpay.cloudpos.impl.card;

/**
 * NFC 读卡管理
 */
public class NFCManager {
}
