/*
 * Loads two things for an income screen through IncomeTask. loadStatistics fetches the
 * withdrawable balance, and loadWithdrawBalance builds and sends a statistics query; each reports
 * to the attached view. Both share one NetErrorToastUtil: every failure goes to decrementOnError,
 * and isExhausted is read when each subscriber is created. The view must be attached before either
 * call, since both read its context; detachView cancels pending requests.
 */
package com.youzan.cashier.bill.common.presenter;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.IncomeWithDrawBalance;
import com.youzan.cashier.core.http.entity.RequestStatisticEntity;
import com.youzan.cashier.core.http.entity.ResponseStatisticEntity;
import com.youzan.cashier.core.http.entity.StatisticParams;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.http.task.IncomeTask;
import com.youzan.cashier.core.presenter.income.interfaces.IIncomeContract;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.mobile.zannet.exception.NetException;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class IncomePresenter implements IIncomeContract.IIncomePresenter {

    private CompositeSubscription subscriptions;
    private IIncomeContract.IIncomeView view;
    private IncomeTask incomeTask;
    private NetErrorToastUtil errorToastUtil;

    public IncomePresenter() {
        subscriptions = new CompositeSubscription();
        incomeTask = new IncomeTask();
        this.errorToastUtil = NetErrorToastUtil.createDefault();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IIncomeContract.IIncomeView view) {
        this.view = view;
    }

    @Override
    public void loadStatistics() {
        // The request made here is the balance query; its result goes to showWithdrawBalance, and
        // a failure also triggers showLoadError.
        subscriptions.add(incomeTask.getIncomeBalance()
                .subscribe(new NetToastSubscriber<IncomeWithDrawBalance>(view.getContext(), errorToastUtil.isExhausted()) {
                    @Override
                    public void onNext(IncomeWithDrawBalance incomeWithDrawBalance) {
                        onBalanceLoaded(incomeWithDrawBalance);
                    }

                    public void onBalanceLoaded(IncomeWithDrawBalance balance) {
                        view.showWithdrawBalance(balance);
                    }

                    @Override
                    @CallSuper
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        view.showLoadError();
                        errorToastUtil.decrementOnError(e);
                    }
                }));
    }

    @Override
    public void loadWithdrawBalance() {
        // Builds one RequestStatisticEntity describing four time windows and sends it as a JSON
        // array with a single element.
        List<RequestStatisticEntity> list = new ArrayList<>();
        RequestStatisticEntity entity = new RequestStatisticEntity();
        // Shop info comes from the shared preferences key "shop_info". A missing record or an
        // empty bid shows a toast, and no request is made.
        ShopInfo shopInfo = BaseSharedPreferences.create(view.getContext()).getValue("shop_info", ShopInfo.class);
        if (shopInfo == null || TextUtils.isEmpty(shopInfo.getBid())) {
            ToastUtil.show(R.string.params_error);
            return;
        }
        // The bid is stored as a string and converted here; a value that is not a decimal integer
        // throws NumberFormatException.
        entity.bid = Integer.valueOf(shopInfo.getBid());
        entity.shopId = shopInfo.getShopID();
        // Always sent as 0 in this request.
        entity.bankAccountId = 0;
        List<StatisticParams> detailParams = new ArrayList<>();
        List<StatisticParams> summaryParams = new ArrayList<>();

        Resources res = view.getContext().getResources();

        // The three summary windows are today from start to end, the last 7 days up to now and the
        // last 30 days up to now. Each is labelled from a string resource and added in that order.
        StatisticParams params1 = new StatisticParams();
        params1.beginTime = DateUtil.getTodayStart();
        params1.endTime = DateUtil.getTodayEnd();
        params1.name = res.getString(R.string.income_today);

        StatisticParams params2 = new StatisticParams();
        params2.beginTime = DateUtil.getDaysAgo(7);
        params2.endTime = DateUtil.getCurrentTime();
        params2.name = res.getString(R.string.income_recently_week);

        StatisticParams params3 = new StatisticParams();
        params3.beginTime = DateUtil.getDaysAgo(30);
        params3.endTime = DateUtil.getCurrentTime();
        params3.name = res.getString(R.string.income_recently_month);

        summaryParams.add(params1);
        summaryParams.add(params2);
        summaryParams.add(params3);

        // The detail list holds a single window with the same 7-day range as the second summary
        // window, labelled as the weekly trend.
        StatisticParams params4 = new StatisticParams();
        params4.beginTime = DateUtil.getDaysAgo(7);
        params4.endTime = DateUtil.getCurrentTime();
        params4.name = res.getString(R.string.income_recently_week_trend);
        detailParams.add(params4);

        entity.detailParams = detailParams;
        entity.summaryParams = summaryParams;
        entity.shopId = shopInfo.getShopID();
        entity.bid = Integer.valueOf(shopInfo.getBid());

        list.add(entity);

        // Because a list is serialized, the request body is a JSON array rather than a single
        // object.
        String statisticEntityCollection = new Gson().toJson(list);

        subscriptions.add(incomeTask.getIncomeStatistics(statisticEntityCollection)
                .subscribe(new NetToastSubscriber<ResponseStatisticEntity>(view.getContext(), errorToastUtil.isExhausted()) {
                    @Override
                    public void onNext(ResponseStatisticEntity responseStatisticEntity) {
                        onStatisticLoaded(responseStatisticEntity);
                    }

                    public void onStatisticLoaded(ResponseStatisticEntity statisticEntity) {
                        view.showStatistics(statisticEntity);
                    }

                    // Unlike the balance request, a failure here does not call showLoadError; only
                    // the shared error helper is notified.
                    @Override
                    @CallSuper
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        errorToastUtil.decrementOnError(e);
                    }
                }));
    }
}
