package com.youzan.cashier.main.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.main.common.service.entity.HandOverDetail;
import com.youzan.cashier.main.common.service.entity.HandOverSettings;
import com.youzan.cashier.main.common.service.entity.OnDutyEntity;

public interface IHandOverContract {

    interface IHandOverView extends IView {

        void showHandOverDetail(HandOverDetail detail);

        void showSettings(HandOverSettings settings);

        void showOnDuty(OnDutyEntity onDuty);

        void showConfirmDetail(HandOverDetail detail);

        void onSettingsError();

        void onOnDutyError();

        void onSuccess();

        void onDetailError();

        void onConfirmError();

        void onFailure();
    }

    interface IHandOverPresenter extends IPresenter<IHandOverView> {

        void loadSettings();

        void setHandOverEnabled(boolean enabled);

        void loadOnDuty();

        void loadHandOverDetail(String workId);

        void confirmHandOver(String endTime, boolean isOffDuty);
    }
}
