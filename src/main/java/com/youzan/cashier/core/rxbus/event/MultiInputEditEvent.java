/*
 * Carries the entered text, fixed at construction and read through getInput.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 多字段录入编辑成功事件
 */

public class MultiInputEditEvent {
    public MultiInputEditEvent(String input) {
        this.input = input;
    }

    public String getInput() {
        return input;
    }

    private String input;
}
