/*
 * Carries the changed member name, fixed at construction and read only through getMemberName.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 会员昵称信息修改成功事件
 */

public class ChangeMemberName {
    public ChangeMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberName() {
        return memberName;
    }

    private String memberName;

}
