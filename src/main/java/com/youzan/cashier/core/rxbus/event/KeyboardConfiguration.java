package com.youzan.cashier.core.rxbus.event;

/**
 * 监听软键盘和智能键盘切换事件
 */

public class KeyboardConfiguration {
}
