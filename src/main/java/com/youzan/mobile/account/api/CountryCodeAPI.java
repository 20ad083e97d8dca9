/*
 * Supplies the list of country calling-code categories, either from the remote entry service or
 * from the local account store. Each fetch call compares the store's saved timestamp with the
 * current clock. When the saved list is too old, it requests a fresh list with signed app
 * credentials, unwraps the reply and saves it back through the store. Otherwise it emits the
 * stored list once, subscribing on an I/O thread and delivering on the Android main thread.
 */
package com.youzan.mobile.account.api;

import android.content.Context;

import com.youzan.mobile.account.AccountStore;
import com.youzan.mobile.account.AppInfo;
import com.youzan.mobile.account.CryptoUtil;
import com.youzan.mobile.account.model.CountryCategoryModel;
import com.youzan.mobile.account.remote.services.CountryCodeService;
import com.youzan.mobile.remote.CarmenServiceFactory;
import com.youzan.mobile.remote.rx.transformer.RemoteTransformer;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CountryCodeAPI extends BaseAPI {
    private CountryCodeService countryCodeService;

    /**
     * 600000 ms is ten minutes. The check below uses strict greater-than, so a list exactly 600000
     * ms old is still served from the store.
     */
    private static final long REFRESH_CODE_LIST_INTERVAL = 600000;

    public CountryCodeAPI(Context context, AppInfo appInfo, AccountStore accountStore, String userAgent) {
        super(context, appInfo,  accountStore, userAgent);
        countryCodeService = CarmenServiceFactory.createEntryService(CountryCodeService.class);
    }

    public Observable<List<CountryCategoryModel>> fetch() {
        AppInfo appInfo = getAppInfo();
        AccountStore accountStore = getAccountStore();
        Context context = getContext();

        // Signs the call with the app id and secret, names the remote method, and passes an empty
        // parameter map.
        HashMap<String, String> requestParamsMap = CryptoUtil.buildRequestParams(
                appInfo.appId, appInfo.appSecret,
                "account.countryCode.CountryCodeService.getFirstPyCountryMap", new HashMap<>());
        // Example: a list saved 12 minutes ago gives a difference of 720000, which exceeds 600000,
        // so the network branch runs.
        long cachedTime = accountStore.getCountryCategoriesTime();
        // Refresh from the server when the cached list is older than the interval.
        if ((System.currentTimeMillis() - cachedTime) > REFRESH_CODE_LIST_INTERVAL) {
            // RemoteTransformer handles the envelope, map keeps only response.data, and doOnNext
            // stores the list before it reaches the subscriber.
            return countryCodeService.getCountryCodes(requestParamsMap)
                    .compose(new RemoteTransformer<>(context))
                    .map(response -> response.response.countryList)
                    .doOnNext(accountStore::saveCountryCategories);
        }
        // Emits exactly one value and completes, and does neither once the subscriber has
        // unsubscribed. Only this branch sets schedulers inside this method.
        return Observable.<List<CountryCategoryModel>>create(subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(accountStore.getCountryCategories());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
