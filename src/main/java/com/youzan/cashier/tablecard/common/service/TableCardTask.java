package com.youzan.cashier.tablecard.common.service;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.core.http.entity.converter.TableCard2TableCardDB;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.service.TableCardService;
import com.youzan.cashier.core.provider.TableCardCache;
import com.youzan.cashier.core.provider.table.TableCardDB;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class TableCardTask {

    public Observable<List<TableCard>> getTableCards() {
        return NetSZServiceFactory
                .createService(TableCardService.class)
                .getTableCards()
                .compose(new NetTransformer<List<TableCard>>());
    }

    public Observable<TableCard> bindTableCard(String code, String alias) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("alias", alias);
        return NetSZServiceFactory
                .createService(TableCardService.class)
                .bindTableCard(JsonUtil.toJson(params))
                .compose(new NetTransformer<TableCard>())
                .flatMap(new SaveToCache());
    }

    public Observable<TableCard> updateTableCard(String code, String alias) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("alias", alias);
        return NetSZServiceFactory
                .createService(TableCardService.class)
                .updateTableCard(JsonUtil.toJson(params))
                .compose(new NetTransformer<TableCard>())
                .flatMap(new SaveToCache());
    }

    /**
     * 桌牌存入本地缓存（按店铺与桌牌码），返回服务端的桌牌
     */
    private static class SaveToCache implements Func1<TableCard, Observable<TableCard>> {
        @Override
        public Observable<TableCard> call(final TableCard tableCard) {
            TableCardDB db = new TableCard2TableCardDB().convert(tableCard);
            ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
            db.setBid(shopInfo.getBid());
            return TableCardCache.saveTableCard(db)
                    .map(new Func1<Object, TableCard>() {
                        @Override
                        public TableCard call(Object saved) {
                            return tableCard;
                        }
                    });
        }
    }
}
