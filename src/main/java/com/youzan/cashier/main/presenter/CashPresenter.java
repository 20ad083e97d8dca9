package com.youzan.cashier.main.presenter;

import android.support.annotation.NonNull;
import android.view.View;

import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.EmergencyConfig;
import com.youzan.cashier.core.http.entity.UnReadMessageEntity;
import com.youzan.cashier.core.http.service.CashService;
import com.youzan.cashier.main.R;
import com.youzan.router.MappingNotFoundException;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.router.Navigator;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The home grid: the emergency notice, the unread-message count and where the grid's and the check buttons lead
 */
public class CashPresenter implements ICashContract.ICashPresenter {

    private ICashContract.ICashView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(@NonNull ICashContract.ICashView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        view = null;
    }

    private void loadEmergencyNotice() {
        view.showLoading();
        Observable<EmergencyConfig> config;
        try {
            config = Navigator.invoke("getEmergencyConfig");
        } catch (MappingNotFoundException e) {
            return;
        }
        subscriptions.add(config.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EmergencyConfig>() {
                    @Override
                    public void call(EmergencyConfig config) {
                        if (view != null) {
                            view.showEmergencyNotice(config == null ? null : config.getNotice());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (view != null) {
                            view.showLoading();
                        }
                    }
                }));
    }

    private void navigate(String route) {
        new Navigator.Builder(view.getContext()).build().navigate(route);
    }

    @Override
    public void openPrepay() {
        navigate("//prepay/prepay");
    }

    @Override
    public void openRecharge() {
        navigate("//recharge/recharge");
    }

    @Override
    public void openMarketing() {
        navigate("//marketing/main");
    }

    @Override
    public void handleCheckClick(View v) {
        if (v.getId() == R.id.cash_scan_layout) {
            navigate("//scan/input");
        } else if (v.getId() == R.id.cash_receipt_layout) {
            navigate("//kaidan/create");
        } else {
            navigate("//kaidan/gathering");
        }
    }

    @Override
    public void refreshShopInfo() {
        loadEmergencyNotice();
    }

    @Override
    public void loadAccountInfo() {
        subscriptions.add(NetSZServiceFactory.createService(CashService.class)
                .loadStaffInfo()
                .compose(new NetTransformer<UnReadMessageEntity>())
                .subscribe(new Action1<UnReadMessageEntity>() {
                    @Override
                    public void call(UnReadMessageEntity entity) {
                        if (view != null && entity != null) {
                            // the grid's message icon shows 1 as "unread"
                            view.showCount(entity.unReadCount > 0 ? 1 : 0);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                    }
                }));
    }
}
