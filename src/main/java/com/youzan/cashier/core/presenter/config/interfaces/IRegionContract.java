/*
 * Pairs a region view with its presenter, which loads top-level regions or the regions under a
 * given parent id and passes each result to showRegion as one RegionEntity.
 */
package com.youzan.cashier.core.presenter.config.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.RegionEntity;

public interface IRegionContract {
    interface IRegionView extends IView {
        void showRegion(RegionEntity regionEntity);
    }

    interface IRegionPresenter extends IPresenter<IRegionView> {

        void loadTopRegions();

        void loadRegions(String parentId);
    }
}
