/*
 * Builds the JSON request string for each coupon operation, creates a CouponService proxy through
 * NetSZServiceFactory for that call, and returns the resulting Rx Observable without subscribing
 * to it. Read-style calls compose NetTransformerWithCache over the service's
 * NetCacheResponse-wrapped types, while add, edit, operate and the batch detail lookup compose
 * NetTransformer over bare NetResponse types; either way the caller receives the plain entity
 * type. No state is kept between calls, since a new Gson and service proxy are made each time.
 * Only findCouponGroups reads shared state: the shop info stored in BaseSharedPreferences.
 */
package com.youzan.cashier.coupon.common.service;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.CodeAndMsgResult;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.http.entity.CouponGroupQrCode;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.GroupIdBase;
import com.youzan.cashier.core.http.entity.GroupQrCodeRequest;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.coupon.common.service.retrofit.CouponService;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class CouponTask {

    /**
     * The group id is wrapped in GroupIdBase and serialized by Gson into the single "json" query
     * value; nothing is sent until the Observable is subscribed.
     */
    public Observable<CouponDetailEntity> getCouponDetail(int groupId) {
        return NetSZServiceFactory.createService(CouponService.class)
                .getPromoCardDetail(new Gson().toJson(new GroupIdBase(groupId)))
                .compose(new NetTransformerWithCache());
    }

    /**
     * Width and height are passed through unchanged with the group id; the coupon list asks for
     * 200 by 200.
     */
    public Observable<CouponGroupQrCode>
    getCouponGroupQrCode(int groupId, int width, int height) {
        return NetSZServiceFactory.createService(CouponService.class)
                .getCouponGroupQrCode(new Gson().toJson(new GroupQrCodeRequest(groupId, width, height)))
                .compose(new NetTransformerWithCache());
    }

    /**
     * The entity is wrapped in a one-element list, so the payload is a JSON array such as [{...}]
     * rather than a bare object.
     */
    public Observable<Object> addCouponGroup(CouponDetailEntity entity) {
        List<CouponDetailEntity> requestList = new ArrayList<>();
        requestList.add(entity);
        // Drops every field named rangeType, in the entity and in any nested object, so that field
        // never reaches the server; no class is skipped as a whole.
        ExclusionStrategy myExclusionStrategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                return "rangeType".equals(fieldAttributes.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                return false;
            }
        };
        String request = new GsonBuilder().setExclusionStrategies(myExclusionStrategy).create()
                .toJson(requestList);
        return NetSZServiceFactory.createService(CouponService.class).addCouponGroup(request)
                .compose(new NetTransformer());
    }

    /**
     * Status is fixed at 1 on every call, and JsonUtil rather than Gson serializes the map, giving
     * adminId and status keys in HashMap order.
     */
    public Observable<List<CouponListEntity>> findCashierUserCards(String adminId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("adminId", adminId);
        paramMap.put("status", 1);
        String request = JsonUtil.toJson(paramMap);

        return NetSZServiceFactory.createService(CouponService.class).findCashierUserCards(request)
                .compose(new NetTransformerWithCache());
    }

    /**
     * Null or non-Long elements are not removed; their slot keeps the default 0, so the array
     * length always equals groupIds.size(). For example [5L, null, 7] with 7 boxed as Integer
     * yields [5, 0, 0].
     */
    public Observable<List<CouponDetailEntity>> getPromoCardsDetail(List groupIds) {
        Map<String, Object> paramMap = new HashMap<>();

        long[] array = new long[groupIds.size()];
        for (int i = 0; i < groupIds.size(); i++) {
            if (groupIds.get(i) != null &&
                    (groupIds.get(i) instanceof Long)) {
                array[i] = (long) groupIds.get(i);
            }
        }
        paramMap.put("groupIds", array);

        String request = new Gson().toJson(paramMap);
        return NetSZServiceFactory.createService(CouponService.class)
                .getPromoCardsDetail(request)
                .compose(new NetTransformer());
    }

    /**
     * Sends the same GroupIdBase JSON as getCouponDetail, but the result is not passed through the
     * cache transformer.
     */
    public Observable<CodeAndMsgResult> operateCouponGroup(int groupId) {
        String request = new Gson().toJson(new GroupIdBase(groupId));
        return NetSZServiceFactory.createService(CouponService.class).operationPromoCard(request)
                .compose(new NetTransformer());
    }

    /**
     * The shop info is read on each call; when nothing is stored, a new default ShopInfo supplies
     * bid and shopId. The map is wrapped in a one-element list, so the payload is a JSON array
     * holding a single object, and type is sent as processType.
     */
    public Observable<SimpleListResponse<CouponListEntity>> findCouponGroups(int type, int page,
            int size) {
        Map<String, Object> paramMap = new HashMap<>();
        ShopInfo shop = BaseSharedPreferences.getInstance()
                .<ShopInfo>getValueWithDefault("shop_info", new ShopInfo());
        paramMap.put("bid", shop.getBid());
        paramMap.put("shopId", shop.getShopID());
        paramMap.put("page", page);
        paramMap.put("size", size);
        paramMap.put("processType", type);
        List<Object> param = new ArrayList<>();
        param.add(paramMap);
        String request = new Gson().toJson(param);
        return NetSZServiceFactory.createService(CouponService.class).findCouponGroups(request)
                .compose(new NetTransformerWithCache());
    }

    /**
     * Serializes exactly as addCouponGroup does, including the rangeType exclusion; the two
     * strategies are separate copies, so a change to the excluded fields has to be made in both.
     */
    public Observable<Object> editCouponGroup(CouponDetailEntity couponDetail) {
        List<CouponDetailEntity> requestList = new ArrayList<>();
        requestList.add(couponDetail);
        ExclusionStrategy myExclusionStrategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                return "rangeType".equals(fieldAttributes.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                return false;
            }
        };

        String request = new GsonBuilder().setExclusionStrategies(myExclusionStrategy).create()
                .toJson(requestList);
        return NetSZServiceFactory.createService(CouponService.class).editCouponGroup(request)
                .compose(new NetTransformer());
    }

    public Observable<List<CouponListEntity>> findCustomerCoupons(String adminId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("adminId", adminId);
        String request = JsonUtil.toJson(paramMap);
        return NetSZServiceFactory.createService(CouponService.class).findCustomerCoupons(request)
                .compose(new NetTransformerWithCache());
    }

    /**
     * The argument is sent under the key verifyCode.
     */
    public Observable<CouponListEntity>
    getCustomerProCardByVerifyCode(String verityCode) {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("verifyCode", verityCode);
        String request=JsonUtil.toJson(paramMap);

        return NetSZServiceFactory.createService(CouponService.class)
                .getCustomerProCardByVerifyCode(request)
                .compose(new NetTransformerWithCache());
    }
}
