/*
 * Wraps PrepayService: listing, creating, reading, updating and deleting prepay SKUs, listing
 * prepay records and their detail, and creating recharge orders, each returned as an Observable.
 * PrepaySku objects are serialized whole by a new Gson, and the other payloads are JsonUtil maps.
 * queryPrepaySkus and createRechargeOrder also pass the NormandyAccount access token as a separate
 * argument. The SKU page, single SKU and record detail go through NetTransformerWithCache, and the
 * rest through NetTransformer.
 */
package com.youzan.cashier.core.http.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.PrepayRecordDetailEntity;
import com.youzan.cashier.core.http.entity.PrepayRecordEntity;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.http.entity.PrepaySkuEntity;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.http.service.PrepayService;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;
import com.youzan.normandy.account.NormandyAccount;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PrepayTask {
    public Observable<PrepaySkuEntity> queryPrepaySkus(int page, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        // Page size goes under "size" here but under "pageSize" in queryPrepayRecords, so the two
        // list payloads differ.
        params.put("size", pageSize);
        String dataStr = JsonUtil.toJson(params);
        // The token is read from the account store each time this is called.
        String token = NormandyAccount.getInstance().getAccountStore().getAccessToken();

        return NetSZServiceFactory.createService(PrepayService.class)
                .getPrepaySkuPage(dataStr, token)
                .compose(new NetTransformerWithCache<PrepaySkuEntity>());
    }

    public Observable<PrepayRecordEntity> queryPrepayRecords(int page, int pageSize, String yzuid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        // When yzuid is null or empty, TextUtils.isEmpty skips it, so the key is left out of the
        // JSON rather than sent empty.
        if (!TextUtils.isEmpty(yzuid)) {
            params.put("yzUid", yzuid);
        }
        String dataStr = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(PrepayService.class)
                .getPrepayRecordList(dataStr)
                .compose(new NetTransformer<PrepayRecordEntity>());
    }

    public Observable<Map<String, Object>> createPrepaySku(PrepaySku params) {
        // Gson serializes every field of the PrepaySku, and the reply is kept as a raw map.
        Gson gson = new Gson();
        String json = gson.toJson(params);
        return NetSZServiceFactory.createService(PrepayService.class)
                .createPrepay(json)
                .compose(new NetTransformer<Map<String, Object>>());
    }

    public Observable<Object> deletePrepaySku(String id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        String dataStr = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(PrepayService.class)
                .deletePrepay(dataStr)
                .compose(new NetTransformer<Object>());
    }

    public Observable<RechargeOrderInfo> createRechargeOrder(String targetAdminId, int skuId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // targetAdminId is sent under the key receivedAdminId, and the token goes along as in
        // queryPrepaySkus.
        params.put("receivedAdminId", targetAdminId);
        params.put("skuId", skuId);
        String dataStr = JsonUtil.toJson(params);
        String token = NormandyAccount.getInstance().getAccountStore().getAccessToken();
        return NetSZServiceFactory.createService(PrepayService.class)
                .createRechargeOrderNo(dataStr, token)
                .compose(new NetTransformer<RechargeOrderInfo>());
    }

    public Observable<Object> updatePrepaySku(PrepaySku params) {
        // Serialized in the same way as createPrepaySku, but sent to patchPrepay.
        Gson gson = new Gson();
        String json = gson.toJson(params);
        return NetSZServiceFactory.createService(PrepayService.class)
                .patchPrepay(json)
                .compose(new NetTransformer<Object>());
    }

    public Observable<PrepaySku> getPrepaySku(String id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        String json = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(PrepayService.class)
                .findPrepaySku(json)
                .compose(new NetTransformerWithCache<PrepaySku>());
    }

    // 预收款记录详情
    public Observable<PrepayRecordDetailEntity> getPrepayRecordDetail(String orderNo) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The orderNo argument is sent under the key flowNo.
        params.put("flowNo", orderNo);
        String json = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(PrepayService.class)
                .getPrepayRecordDetail(json)
                .compose(new NetTransformerWithCache<PrepayRecordDetailEntity>());
    }
}
