/*
 * Declares the view and presenter pair for choosing SKU values: the view shows a tree, marks a
 * chosen value, clears the selection and reports errors.
 */
package com.youzan.cashier.goods.common.presenter.interfaces;

import android.support.v4.util.Pair;
import android.support.v4.util.SimpleArrayMap;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.SkuValueNodeEntity;

import java.util.List;

public interface ISelectSkuContract {

    interface ISelectSkuView extends IView {

        void clearSkuSelection();

        /**
         * The first element of the pair is a list of strings; the second maps each string key to
         * its list of value nodes.
         */
        void showSkuTree(Pair<List<String>, SimpleArrayMap<String, List<SkuValueNodeEntity>>> skuTree);

        void selectSkuValue(SkuValueNodeEntity skuValueNodeEntity);

        void showErrorMessage(String msg);
    }

    interface ISelectSkuPresenter extends IPresenter<ISelectSkuView> {
    }

}
