/*
 * Contract for the card management list. The presenter loads cards with a boolean argument or
 * reloads them, and the view receives pages of cards plus a has-more flag.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

import java.util.List;

public interface IMemberCardManageContract {

    interface IMemberCardManagePresenter extends IPresenter<IMemberCardManageView> {
        void loadCards(boolean domain);

        void reload();
    }

    interface IMemberCardManageView<T> extends IView {
        void showCards(List<T> cards, boolean isRefresh);

        void setHasMore(boolean hasMore);
    }
}
