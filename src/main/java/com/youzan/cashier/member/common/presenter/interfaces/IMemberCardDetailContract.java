/*
 * Contract for the stored-value card detail screen. The view shows the card's MemberCardAddEntity,
 * and gets separate callbacks after the card is enabled, disabled or deleted.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;

/**
 * 储值卡详情
 */

public interface IMemberCardDetailContract {

    interface IMemberCardDetailPresenter extends IPresenter<IMemberCardDetailView> {
    }

    interface IMemberCardDetailView extends IView {
        void showLoading();

        void showCardDetail(MemberCardAddEntity entity);

        void onCardEnabled();

        void onCardDisabled();

        void onCardDeleted();
    }
}
