/*
 * Contract between the activities presenter and its view. The presenter adds nothing beyond
 * IPresenter, and the view gets calls to show a page, to mark whether more pages exist, and to
 * report a failed load.
 */
package com.youzan.cashier.core.presenter.activities.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.ActivitiesListItem;

import java.util.List;

public interface IActivitiesContract {

    interface IActivitiesPresenter extends IPresenter<IActivitiesView> {

    }

    interface IActivitiesView extends IView {

        void showLoadError();

        void showActivities(List<ActivitiesListItem> activitiesList, boolean isRefresh);

        void setHasMore(boolean hasMore);

    }

}
