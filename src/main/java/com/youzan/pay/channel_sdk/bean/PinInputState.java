package com.youzan.pay.channel_sdk.bean;

/**
 * 密码键盘状态
 */
public enum PinInputState {
    // 密码输入完成
    SUCCESS,
    // 输入密码超时
    TIMEOUT,
    // 用户取消输入
    CANCEL
}
