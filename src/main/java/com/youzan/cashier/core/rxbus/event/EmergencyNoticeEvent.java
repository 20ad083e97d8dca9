package com.youzan.cashier.core.rxbus.event;

/**
 * 紧急通知事件
 */

public class EmergencyNoticeEvent {
}
