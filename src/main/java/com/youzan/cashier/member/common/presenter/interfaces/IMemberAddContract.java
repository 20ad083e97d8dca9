/*
 * Contract for adding a member by mobile number. The view can show the resulting member alone or
 * together with that member's private cards. The card list may be null, as its Nullable annotation
 * allows.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import android.support.annotation.Nullable;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;

import java.util.List;

/**
 * 会员添加的契约接口
 */
public interface IMemberAddContract {

    interface IMemberAddPresenter extends IPresenter<IMemberAddView> {
        void addMember(String mobile);
    }

    interface IMemberAddView extends IView {
        void showMember(Member member);

        void showMemberWithCards(Member member, @Nullable List<MemberPrivateCard> cardList);

    }

}
