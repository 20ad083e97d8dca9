/*
 * Stores the session of a newly selected shop. saveSelectedShop copies the session fields into the
 * stored "shop_info" record and saves a Staff row to the staff cache. It then uploads device data
 * and a fresh FMAgent token, and clears the network disk cache last. collectTongdunToken is called
 * only from saveSelectedShop, after the preferences write.
 */
package com.youzan.cashier.core.logic;

import android.content.Context;

import cn.tongdun.android.shell.FMAgent;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.SelectShop;
import com.youzan.cashier.core.http.entity.SelectShopSession;
import com.youzan.cashier.core.http.task.CollectInfoTask;
import com.youzan.cashier.core.provider.StaffCache;
import com.youzan.cashier.core.provider.table.Staff;
import com.youzan.mobile.zannet.diskcache.DiskCacheManager;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

public class ShopSelectProcessor {

    public void saveSelectedShop(Context context, final SelectShop selectShop) {

        BaseSharedPreferences sharedPreferences = BaseSharedPreferences.getInstance();
        // Starts from the stored record, or a new ShopInfo if there is none, so fields not set
        // below keep their previous values.
        ShopInfo shopInfo = sharedPreferences.getValueWithDefault("shop_info", new ShopInfo());
        SelectShopSession shopSession = selectShop.session;

        String aid = shopSession.aid;

        shopInfo.setCreaterAccount(shopSession.createrAccount);
        shopInfo.setStaffName(shopSession.staffName);
        shopInfo.setStaffID(shopSession.staffId);
        shopInfo.setYouzanAccount(shopSession.yzAcc);
        // Integer.valueOf throws NumberFormatException on a null or non-numeric aid or role, so
        // the method stops before anything is stored.
        int aidValue = Integer.valueOf(aid);
        int shopId = StringUtil.toInteger(shopSession.shopId);
        shopInfo.setRole(Integer.valueOf(shopSession.role));
        shopInfo.setBid(shopSession.bid);
        shopInfo.setShopID(shopId);
        shopInfo.setShopName(shopSession.shopName);
        shopInfo.setAvatar(shopSession.shopIcon);
        shopInfo.setAid(aidValue);
        // bindShop depends only on whether the session carries a shopId string, not on whether
        // that string parses.
        if (shopSession.shopId != null) {
            shopInfo.setBindShop(true);
        } else {
            shopInfo.setBindShop(false);
        }
        sharedPreferences.put("shop_info", shopInfo);

        Staff staff = new Staff();
        staff.setBid(StringUtil.toLong(shopSession.bid));
        staff.setRole(StringUtil.toInteger(shopSession.role));
        staff.setStaffId(StringUtil.toLong(shopSession.staffId));
        staff.setStaffName(shopSession.staffName);
        // subscribe() starts the staff save without waiting for it or handling its result.
        StaffCache.saveStaff(staff).subscribe();

        collectTongdunToken(context);

        // Drops every disk-cached network response, after the new shop and staff data are written.
        DiskCacheManager.getInstance().clear();
    }

    /**
     * 选择门店后立即收集同盾数据并更新同盾token
     */
    private void collectTongdunToken(final Context context) {
        // A single task instance serves both uploads below.
        CollectInfoTask collectInfoTask = new CollectInfoTask();
        // This upload runs independently of the token upload, and its outcome is not checked.
        collectInfoTask.uploadCollectInfo()
                .subscribe(new NetSilentSubscriber());

        final String token = FMAgent.onEvent(context);
        collectInfoTask.uploadUserInfoToken(token)
                .subscribe(new NetAlertSubscriber<Object>(context) {
                    @Override
                    public void onNext(Object object) {
                        // The token is stored locally only after the upload succeeds, so a failed
                        // upload leaves the previously saved token in place.
                        BaseSharedPreferences.getInstance().put("tongdun_token", token);
                    }
                });
    }
}
