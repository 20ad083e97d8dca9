/*
 * Builds the JSON request bodies for the goods and SKU endpoints and sends them through services
 * created by NetSZServiceFactory. Each method returns an RxJava observable after passing the reply
 * through a zannet transformer. Several methods read the shop's bid and shop id from the shop_info
 * preference, and fall back to an empty ShopInfo when it is absent. Some replies are reshaped with
 * map functions, such as reducing a success map to one Boolean. The nested
 * LoadSkuValuesByNodesFunc starts one loadSkuValuesByNode request per spec node and zips the
 * replies into one map, so its goodsTask field must be set before it runs.
 */
package com.youzan.cashier.core.http.task;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.BatchGenerateSkuNoEntity;
import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.http.entity.ManageProductSku;
import com.youzan.cashier.core.http.entity.SkuNodeAndValueEntity;
import com.youzan.cashier.core.http.entity.SkuNodeEntity;
import com.youzan.cashier.core.http.entity.SkuValueNodeEntity;
import com.youzan.cashier.core.http.service.ManageProductService;
import com.youzan.cashier.core.http.service.ManageSkuService;
import com.youzan.cashier.core.util.UnitUtil;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

public class GoodsTask {

    /**
     * Fetches every spec node with its values and splits the reply into an ordered list of node
     * names and a name-to-values lookup. A duplicate name appears twice in the list, while the map
     * keeps only the last entry's values.
     */
    public Observable<Pair<List<String>, SimpleArrayMap<String, List<SkuValueNodeEntity>>>>
            loadSkuNodesAndValues() {
        ManageSkuService manageSkuService = NetSZServiceFactory.createService(ManageSkuService.class);
        return manageSkuService.getSpecificationAndNodes()
                .compose(new NetTransformerWithCache<List<SkuNodeAndValueEntity>>())
                .map(new Func1<List<SkuNodeAndValueEntity>, Pair<List<String>, SimpleArrayMap<String, List<SkuValueNodeEntity>>>>() {
                    @Override
                    public Pair<List<String>, SimpleArrayMap<String, List<SkuValueNodeEntity>>> call(List<SkuNodeAndValueEntity> skuNodeAndValueEntities) {
                        List<String> nodesList = new ArrayList<>();
                        SimpleArrayMap<String, List<SkuValueNodeEntity>> map = new SimpleArrayMap<>();
                        for (SkuNodeAndValueEntity entity : skuNodeAndValueEntities) {
                            nodesList.add(entity.value);
                            map.put(entity.value, entity.nodeList);
                        }
                        return new Pair<>(nodesList, map);
                    }
                });

    }

    /**
     * Asks the server for num new SKU numbers with the body {"num": num}. If building the JSON
     * throws, the observable emits a single null instead of an error.
     */
    public Observable<BatchGenerateSkuNoEntity> generateSkuNo(int num) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("num", num);
            return NetSZServiceFactory
                    .createService(ManageSkuService.class)
                    .batchGenerateSkuNo(jsonObject.toString())
                    .compose(new NetTransformer<BatchGenerateSkuNoEntity>());
        } catch (JSONException e) {
            return Observable.just(null);
        }
    }

    /**
     * Sets status on the given products. The filter is nested under the productIds key: status 1
     * for ids "a" and "b" gives
     * {"productIds":{"bid":...,"shopId":"12","productIds":["a","b"]},"status":1}. With no ids, the
     * inner array is empty.
     */
    public Observable<Boolean> updateProductStatus(int status, String... productIds) {
        try {
            ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
            JSONObject jsonObject = new JSONObject();

            JSONObject filter = new JSONObject();
            filter.put("bid", shopInfo.getBid());
            filter.put("shopId", String.valueOf(shopInfo.getShopID()));
            JSONArray array = new JSONArray();
            for (String productId : productIds) {
                array.put(productId);
            }
            filter.put("productIds", array);
            jsonObject.put("productIds", filter);
            jsonObject.put("status", status);


            return NetSZServiceFactory
                    .createService(ManageProductService.class)
                    .batchUpdateProductStatus(jsonObject.toString())
                    .compose(new NetTransformer<Map<String, Boolean>>())
                    .map(new Func1<Map<String, Boolean>, Boolean>() {
                        @Override
                        public Boolean call(Map<String, Boolean> stringBooleanMap) {
                            // Emits the server's success flag. A null map, or one without a
                            // success key, emits null rather than false.
                            return stringBooleanMap == null ? null : stringBooleanMap.get("success");
                        }
                    });
        } catch (JSONException e) {
            // A failure while building the JSON is reported as false, not as an error.
            return Observable.just(false);
        }
    }

    /**
     * Loads the values of one spec node for the current shop, using a body of bid plus nodeValue.
     * LoadSkuValuesByNodesFunc calls it once per node.
     */
    public Observable<List<SkuValueNodeEntity>> loadSkuValuesByNode(String nodeValue) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        Map<String, Object> param = new HashMap<>();
        param.put("bid", shopInfo.getBid());
        param.put("nodeValue", nodeValue);
        String paramJson = JsonUtil.toJson(param);
        return NetSZServiceFactory
                .createService(ManageSkuService.class)
                .getNodeDetailByBid(paramJson)
                .compose(new NetTransformerWithCache<List<SkuValueNodeEntity>>());

    }

    /**
     * Saves a new product. The core fields are always put in the map, while the optional ones are
     * added only when set. productSkus must be non-null because its size is read.
     */
    public Observable<GoodsDetail> createGoods(String bid, int shopId, GoodsDetail detail) {
        Map<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("shopId", shopId);
        params.put("categoryId", detail.categoryId);
        params.put("name", detail.productName);
        params.put("price", detail.price);
        params.put("type", detail.type);
        params.put("mainUnit", detail.mainUnit);
        params.put("status", detail.status);
        params.put("photoUrl", detail.photoUrl);
        // For example, a referencePrice of null or 0 leaves the key out, while 250 sends it.
        if (detail.referencePrice != null && detail.referencePrice > 0L) {
            params.put("referencePrice", detail.referencePrice);
        }
        if (!TextUtils.isEmpty(detail.spuNo)) {
            params.put("spuNo", detail.spuNo);
        }
        if (!TextUtils.isEmpty(detail.remark)) {
            params.put("remark", detail.remark);
        }
        if (detail.productSkus.size() > 0) {
            params.put("productSkuDTOs", detail.productSkus);
        }
        String paramString = JsonUtil.toJson(params);
        return NetSZServiceFactory
                .createService(ManageProductService.class)
                .saveProductCore(paramString)
                .compose(new NetTransformer<GoodsDetail>());

    }

    /**
     * Deletes products of one shop. The shopId is sent as text, so 12 becomes "12", and the ids go
     * as a JSON array. The reply is reduced the same way as in updateProductStatus: the success
     * value, or null.
     */
    public Observable<Boolean> deleteProducts(String bid, int shopId, String... productIds) {
        JSONObject params = new JSONObject();
        try {
            params.put("bid", bid);
            params.put("shopId", "" + shopId);
            JSONArray array = new JSONArray();
            for (String productId : productIds) {
                array.put(productId);
            }
            params.put("productIds", array);
            return NetSZServiceFactory
                    .createService(ManageProductService.class)
                    .deleteProducts(params.toString())
                    .compose(new NetTransformer<Map<String, Boolean>>())
                    .map(new Func1<Map<String, Boolean>, Boolean>() {
                        @Override
                        public Boolean call(Map<String, Boolean> stringBooleanMap) {
                            return stringBooleanMap == null ? null : stringBooleanMap.get("success");
                        }
                    });
        } catch (JSONException e) {
            return Observable.just(false);
        }
    }

    /**
     * Updates an existing product identified by productId. Unlike createGoods, it sends no shopId,
     * sends price as text, and passes mainUnit through UnitUtil.formatUnit first.
     */
    public Observable<GoodsDetail> updateGoods(String bid, GoodsDetail detail) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", detail.productId);
        params.put("bid", bid);
        params.put("categoryId", detail.categoryId);
        params.put("name", detail.productName);
        params.put("price", "" + detail.price);
        params.put("type", detail.type);
        params.put("mainUnit", UnitUtil.formatUnit(detail.mainUnit));
        params.put("status", detail.status);
        params.put("photoUrl", detail.photoUrl);
        if (detail.referencePrice != null && detail.referencePrice > 0L) {
             params.put("referencePrice", detail.referencePrice);
        }
        // SPU numbers carrying the YZ_CASHIER_ prefix are not sent
        if (!TextUtils.isEmpty(detail.spuNo) && !detail.spuNo.startsWith("YZ_CASHIER_")) {
            params.put("spuNo", detail.spuNo);
        }
        if (!TextUtils.isEmpty(detail.remark)) {
            params.put("remark", detail.remark);
        }
        if (detail.productSkus.size() > 0) {
            // SKUs are only sent when the first one has at least one spec node set
            ManageProductSku sku = detail.productSkus.get(0);
            // Example: a first SKU with snId1 null, snId2 0 and snId3 7 passes because snId3 is
            // set. If all three are null or 0, the whole SKU list is left out of the request.
            if((sku.snId1 != null && sku.snId1 != 0L)
                || (sku.snId2 != null && sku.snId2 != 0L)
                    || (sku.snId3 != null && sku.snId3 != 0L)) {
                params.put("productSkuDTOs", detail.productSkus);
            }
        }

        String paramString = JsonUtil.toJson(params);
        return NetSZServiceFactory
                .createService(ManageProductService.class)
                .updateProduct(paramString)
                .compose(new NetTransformer<GoodsDetail>());

    }

    /**
     * Sends bid, nodeValue and specificationValue to addSpecificationNodeDetail and emits the
     * single value entity the server returns.
     */
    public Observable<SkuValueNodeEntity> loadSkuValue(String nodeValue, String specificationValue) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        Map<String, Object> param = new HashMap<>();
        param.put("bid", shopInfo.getBid());
        param.put("nodeValue", nodeValue);
        param.put("specificationValue", specificationValue);
        String paramJson = JsonUtil.toJson(param);
        return NetSZServiceFactory
                .createService(ManageSkuService.class)
                .addSpecificationNodeDetail(paramJson)
                .compose(new NetTransformerWithCache<SkuValueNodeEntity>());
    }

    /**
     * Sends bid and value to addSpecificationNode and emits the node entity the server returns.
     */
    public Observable<SkuNodeEntity> loadSkuNodeByValue(String value) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        Map<String, Object> param = new HashMap<>();
        param.put("bid", shopInfo.getBid());
        param.put("value", value);
        String paramJson = JsonUtil.toJson(param);
        return NetSZServiceFactory
                .createService(ManageSkuService.class)
                .addSpecificationNode(paramJson)
                .compose(new NetTransformerWithCache<SkuNodeEntity>());
    }

    /**
     * Unwraps a category into its goods list, passing null through when the category is null.
     */
    static class CategoryGoodsListFunc implements Func1<ManageCategory, List<GoodsDetail>> {
        @Override
        public List<GoodsDetail> call(ManageCategory manageCategory) {
            return manageCategory == null ? null : manageCategory.goodslist;
        }
    }

    /**
     * Zips one loadSkuValuesByNode request per node value and merges the replies into a single map
     * keyed by node value.
     */
    static class LoadSkuValuesByNodesFunc implements Func1<List<String>, Observable<ArrayMap<String, List<SkuValueNodeEntity>>>> {

        GoodsTask goodsTask;

        @Override
        public Observable<ArrayMap<String, List<SkuValueNodeEntity>>> call(List<String> nodeValues) {
            final ArrayMap<String, List<SkuValueNodeEntity>> result = new ArrayMap<>();
            List<Observable<List<SkuValueNodeEntity>>> observables = new ArrayList<>();
            for (String nodeValue : nodeValues) {
                observables.add(goodsTask.loadSkuValuesByNode(nodeValue));
                // Seeds every requested node with an empty list, so a node whose reply is empty
                // still appears in the result.
                result.put(nodeValue, new ArrayList<SkuValueNodeEntity>());
            }

            // zip combines only once every per-node request has emitted. The result map is created
            // once per call of this function and filled in place.
            return Observable.zip(observables, new FuncN<ArrayMap<String, List<SkuValueNodeEntity>>>() {
                @Override
                public ArrayMap<String, List<SkuValueNodeEntity>> call(Object... args) {
                    final int size = args.length;
                    List<SkuValueNodeEntity> item;
                    for (int i = 0; i < size; i++) {
                        item = (List<SkuValueNodeEntity>) args[i];
                        // Replies are keyed by the nodeValue of their first element, not by
                        // position, so an empty reply keeps its seeded empty list. For example,
                        // nodes [color, size] with replies [[red, blue], []] give {color:[red,
                        // blue], size:[]}.
                        if (item.size() > 0) {
                            result.put(item.get(0).nodeValue, item);
                        }
                    }

                    return result;
                }
            });
        }
    }
}
