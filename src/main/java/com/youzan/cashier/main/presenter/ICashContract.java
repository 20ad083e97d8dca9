package com.youzan.cashier.main.presenter;

import android.view.View;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.EmergencyNotice;

public interface ICashContract {

    interface ICashView extends IView {

        void showLoading();

        void showEmergencyNotice(EmergencyNotice notice);

        void showCount(int count);

        void onRefreshStateChanged(boolean isRefreshing);
    }

    interface ICashPresenter extends IPresenter<ICashView> {

        void openPrepay();

        void openRecharge();

        void openMarketing();

        void handleCheckClick(View view);

        void refreshShopInfo();

        void loadAccountInfo();
    }
}
