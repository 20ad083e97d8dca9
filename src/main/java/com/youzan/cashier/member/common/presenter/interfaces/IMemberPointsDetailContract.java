/*
 * Contract used by MemberPointsDetailPresenter. showDetail receives the rule from the server or
 * the cache, and showLoading is what that presenter calls after a deletion succeeds.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.MemberPointsEntity;

/**
 * 会员积分契约接口
 */

public interface IMemberPointsDetailContract {

    interface IMemberPointsDetailPresenter extends IPresenter<IMemberPointsDetailView> {
    }

    interface IMemberPointsDetailView extends IView {
        void showLoading();

        void showDetail(MemberPointsEntity memberPointsEntity);
    }
}
