/*
 * Pairs the place-order view's display callbacks with a presenter type that adds nothing beyond
 * the base presenter contract.
 */
package com.youzan.cashier.core.presenter.placeorder.interfaces;

import android.support.annotation.Nullable;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Goods;
import com.youzan.cashier.core.http.entity.GoodsType;

import java.util.List;

public interface IPlaceOrderContract {
    interface IPlaceOrderView extends IView {
        void showGoodsTypes(List<GoodsType> goodsTypeList);

        void showGoodsPage(String categoryId, String typeId, String keyword, int pageNo, GoodsType tPage);

        /**
         * The list may be null when nothing matched. The string holds the weight digits of a
         * 13-character code starting with "21", or null for other codes.
         */
        void showGoods(List<Goods> goodses, @Nullable String s);

        void setHasMore(boolean hasMore);

        void showLoadError();
    }

    interface IPlaceOrderPresenter extends IPresenter<IPlaceOrderView> {
    }
}
