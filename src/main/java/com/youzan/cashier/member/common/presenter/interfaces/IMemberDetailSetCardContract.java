/*
 * Contract for binding a card number to a member. The presenter takes the card number as a string,
 * and the view shows the member's resulting list of private cards.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;

import java.util.List;

/**
 * 会员绑定卡号页面的接口
 */
public interface IMemberDetailSetCardContract {

    interface IMemberDetailSetCardPresenter extends IPresenter<IMemberDetailSetCardView> {
        void bindCard(String cardNo);
    }

    interface IMemberDetailSetCardView extends IView {
        void showCards(List<MemberPrivateCard> list);
    }
}
