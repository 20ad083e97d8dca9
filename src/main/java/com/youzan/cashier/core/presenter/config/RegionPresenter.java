/*
 * Supplies region data to its view from three sources in order: the copy cached under
 * "region_data" in shared preferences, the bundled raw regions resource, then the network.
 * loadTopRegions walks that chain. loadRegions queries the server, and when the answer has at
 * least one province it caches and shows it. Data read from the raw resource is shown but never
 * written to the cache.
 */
package com.youzan.cashier.core.presenter.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.entity.RegionEntity;
import com.youzan.cashier.core.http.task.RegionsTask;
import com.youzan.cashier.core.presenter.config.interfaces.IRegionContract;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import rx.subscriptions.CompositeSubscription;

public class RegionPresenter implements IRegionContract.IRegionPresenter {

    private IRegionContract.IRegionView view;
    private CompositeSubscription subscriptions;
    private RegionsTask regionsTask;

    public RegionPresenter() {
        subscriptions = new CompositeSubscription();
        regionsTask = new RegionsTask();
    }

    private RegionEntity readRegionsFromRaw() {
        RegionEntity regionEntity = null;
        // Needs an attached view, since the resources come from its context.
        Context context = view.getContext();
        InputStream inputStream = context.getResources().openRawResource(R.raw.regions);
        ByteArrayOutputStream arrayOut = new ByteArrayOutputStream();
        int ch;
        try {
            // Copies the resource byte by byte; toString then decodes the bytes with the platform
            // default charset.
            while ((ch = inputStream.read()) != -1) {
                arrayOut.write(ch);
            }
            regionEntity = new Gson().fromJson(arrayOut.toString(), RegionEntity.class);
        } catch (Throwable throwable) {
        }
        // Any failure while reading or parsing leaves null here, which sends loadTopRegions on to
        // the network.
        return regionEntity;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        // With the task set to null, loadRegions must not be called after detach until a new
        // presenter is created.
        regionsTask = null;
    }

    @Override
    public void attachView(@NonNull IRegionContract.IRegionView view) {
        this.view = view;
    }

    @Override
    public void loadRegions(String regionCode) {
        subscriptions.add(regionsTask.queryRegions(regionCode).subscribe(new NetSilentSubscriber<RegionEntity>() {
            @Override
            public void onNext(RegionEntity region) {
                // A response with a null or empty province list is dropped: nothing is cached and
                // nothing is shown.
                if (region != null && (region.provinceList != null) && region.provinceList.size() > 0) {
                    BaseSharedPreferences.getInstance().put("region_data", region);
                    view.showRegion(region);
                }
            }
        }));
    }

    @Override
    public void loadTopRegions() {
        // The empty default entity means the cache check below needs no null test on region
        // itself.
        RegionEntity region = BaseSharedPreferences.getInstance().getValueOrDefault("region_data", RegionEntity.class, new RegionEntity());
        if (region.provinceList == null || region.provinceList.size() <= 0) {
            region = readRegionsFromRaw();
            // Only a null entity or a null list goes to the network. A raw file whose province
            // list is empty is still shown as it is.
            if(region == null || region.provinceList == null) {
               // An empty code is passed, and the result is shown only if loadRegions receives
               // provinces.
               loadRegions("");
            } else {
                view.showRegion(region);
            }
        } else {
            view.showRegion(region);
        }
    }
}
