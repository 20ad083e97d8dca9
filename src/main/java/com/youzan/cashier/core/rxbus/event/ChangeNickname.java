/*
 * Carries the changed nickname, fixed at construction and read only through getNickname.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 主账户昵称修改成功事件
 */

public class ChangeNickname {
    public ChangeNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    private String nickname;
}
