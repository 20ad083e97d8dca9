package com.youzan.cashier.core.rxbus.event;

/**
 * 智能键盘事件
 */

public class KeyboardKeyEvent {
}
