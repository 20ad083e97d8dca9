/*
 * Sends staff and shop profile requests to PersonalService and returns each as an Observable. Shop
 * methods read the stored ShopInfo under "shop_info" to supply bid and shopId, falling back to a
 * new ShopInfo when none is stored. Changes to scope, address, name and logo all go through the
 * same updateShop call, each with its own set of fields. Reads of staff and shop status use
 * NetTransformerWithCache, while updates use NetTransformer. uploadShopLogo first uploads the
 * image through QiNiu and only then sends updateShop.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.Person;
import com.youzan.cashier.core.http.entity.Shop;
import com.youzan.cashier.core.http.entity.ShopInfoEntity;
import com.youzan.cashier.core.http.entity.StoreAddress;
import com.youzan.cashier.core.http.service.PersonalService;
import com.youzan.cashier.core.qiniu.QiNiu;
import com.youzan.cashier.core.util.RSAUtil;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class PersonalTask {
    /**
     * Takes no parameters and goes through the cached transformer.
     */
    public Observable<Person> getPerson() {
        return NetSZServiceFactory.createService(PersonalService.class)
                .getStaffDetail()
                .compose(new NetTransformerWithCache<Person>());
    }

    public Observable<Shop> updateShopBusinessScope(int businessScope) {
        final ShopInfo shopInfo = BaseSharedPreferences
                .getInstance()
                .getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());

        // Besides the new businessScope, this sends the stored name, lat, lng, area and address,
        // so those locally stored values go back to the server unchanged.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bid", shopInfo.getBid());
        map.put("shopId", shopInfo.getShopID());
        map.put("name", shopInfo.getShopName());
        map.put("businessScope", businessScope);
        map.put("lat", shopInfo.getLat());
        map.put("lng", shopInfo.getLng());
        map.put("area", shopInfo.getAreaCode());
        map.put("address", shopInfo.getAddress());
        String mapStr = JsonUtil.toJson(map);
        return NetSZServiceFactory.createService(PersonalService.class)
                .updateShop(mapStr)
                .compose(new NetTransformer<Shop>());
    }

    public Observable<Shop> updateShopAddress(StoreAddress model) {
        final ShopInfo shopInfo = BaseSharedPreferences
                .getInstance()
                .getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());

        // Location, area and address come from the StoreAddress model, while the name comes from
        // the stored shop. businessScope is not sent.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bid", shopInfo.getBid());
        map.put("shopId", shopInfo.getShopID());
        map.put("name", shopInfo.getShopName());
        map.put("lat", model.getLat());
        map.put("lng", model.getLng());
        map.put("area", model.getAreaCode());
        map.put("address", model.getAddressDetail());
        String mapStr = JsonUtil.toJson(map);
        return NetSZServiceFactory.createService(PersonalService.class)
                .updateShop(mapStr)
                .compose(new NetTransformer<Shop>());
    }

    public Observable<String> requestList(String nickNameStr) {
        // Sends nickNameStr as a one-element JSON array to updateNickname; for example, "abc"
        // becomes ["abc"].
        List<String> parmasMap = new ArrayList<String>();
        parmasMap.add(nickNameStr);
        String parmasStr = JsonUtil.toJson(parmasMap);
        return NetSZServiceFactory.createService(PersonalService.class)
                .updateNickname(parmasStr)
                .compose(new NetTransformer<String>());
    }

    public Observable<String> changePassword(String oldPassword, String newPassword) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class,
                new ShopInfo());

        // account is the stored youzan account and loginType is 2. Both passwords are encrypted
        // with RSAUtil before they are put in the map.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("account", shopInfo.getYouzanAccount());
        params.put("loginType", 2);
        params.put("oldPassword", RSAUtil.encrypt(oldPassword));

        // The new password is encrypted once and sent under both newPassword and password, so the
        // two fields carry the same ciphertext.
        String newPasswordRsaStr = RSAUtil.encrypt(newPassword);
        params.put("newPassword", newPasswordRsaStr);
        params.put("password", newPasswordRsaStr);

        String dataJsonStr = JsonUtil.toJson(params);

        return NetSZServiceFactory.createService(PersonalService.class)
                .updatePassword(dataJsonStr)
                .compose(new NetTransformer<String>());
    }

    public Observable<ShopInfoEntity> getVerifyStatusInfo() {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class,
                new ShopInfo());

        // Sends the stored bid and shopId to getShopInfo through the cached transformer.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        String dataJsonStr = JsonUtil.toJson(params);

        return NetSZServiceFactory.createService(PersonalService.class)
                .getShopInfo(dataJsonStr)
                .compose(new NetTransformerWithCache<ShopInfoEntity>());
    }

    public Observable<Shop> uploadShopLogo(String path) {
        // shopInfo is read once, before the chain starts, and captured by the inner function. The
        // bid and shopId sent are therefore the ones stored at call time, not when the upload
        // finishes.
        final ShopInfo shopInfo = BaseSharedPreferences
                .getInstance()
                .getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());

        // QiNiu uploads the file at path and emits its URL. The first flatMap wraps bid, shopId
        // and that url into JSON, and the second sends it to updateShop, so a failed upload ends
        // the chain before any updateShop request.
        return new QiNiu(path)
                .upload()
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String imageUrl) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("bid", shopInfo.getBid());
                        map.put("shopId", shopInfo.getShopID());
                        map.put("url", imageUrl);
                        String mapStr = JsonUtil.toJson(map);
                        return Observable.just(mapStr);
                    }
                }).flatMap(new Func1<String, Observable<Shop>>() {
                    @Override
                    public Observable<Shop> call(String uploadLogoRequest) {
                        return NetSZServiceFactory.createService(PersonalService.class)
                                .updateShop(uploadLogoRequest)
                                .compose(new NetTransformer<Shop>());
                    }
                });
    }

    public Observable<Integer> getVerifyStatus() {
        // Reads the shop through getValueWithDefault rather than getValueOrDefault, then asks
        // checkBusinessScope for an Integer through the cached transformer.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault(
                "shop_info", new ShopInfo());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        String dataStr = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(PersonalService.class)
                .checkBusinessScope(dataStr)
                .compose(new NetTransformerWithCache<Integer>());
    }

    public Observable<Shop> updateShopName(String shopName) {
        final ShopInfo shopInfo = BaseSharedPreferences
                .getInstance()
                .getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());

        // Sends only bid, shopId and the new name; no other shop fields are in the payload.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bid", shopInfo.getBid());
        map.put("shopId", shopInfo.getShopID());
        map.put("name", shopName);
        String mapStr = JsonUtil.toJson(map);
        return NetSZServiceFactory.createService(PersonalService.class)
                .updateShop(mapStr)
                .compose(new NetTransformer<Shop>());
    }

    /**
     * Reads "expiredTime" from a map as a Long; for example, {"expiredTime":"1800"} gives 1800L
     * and a missing key gives 0L. If the key is present with a null or non-numeric value,
     * Long.valueOf throws NumberFormatException.
     */
    static final class ExpiredTimeFunc
            implements
            Func1<Map<String, String>, Long> {
        @Override
        public Long call(Map<String, String> orderDetail) {
            return orderDetail.containsKey("expiredTime")
                    ?
                    Long.valueOf(orderDetail.get("expiredTime"))
                    :
                    0L;
        }
    }
}
