/*
 * Carries the updated Member object in a public field set by the constructor.
 */
package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.http.entity.Member;

/**
 * 编辑会员成功事件
 */

public class MemberUpdateSuccess {
    public MemberUpdateSuccess(Member member) {
        this.member = member;
    }

    public Member member;
}
