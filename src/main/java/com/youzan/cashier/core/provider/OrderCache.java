/*
 * Stores checkout orders in the local greenDAO database and reads back sale-order and payment rows
 * for the shop saved in preferences. saveOrder splits an Order with three converters into order
 * items, one sale order and one pay info. Each part is inserted by its own Observable, and the
 * three are zipped into one stream. Reads go through buildSaleOrderQuery and buildPayInfoQuery,
 * which load the "shop_info" preference, throw when it has no business or staff ID, and limit rows
 * to that business ID. The Observable methods do no database work until subscribed, while
 * sumPayAmountByDay, the two builders and computeOrderHash run at once on the caller's thread.
 */
package com.youzan.cashier.core.provider;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sina.weibo.sdk.utils.MD5;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.converter.Order2OrderItemList;
import com.youzan.cashier.core.http.entity.converter.Order2PayInfo;
import com.youzan.cashier.core.http.entity.converter.Order2SaleOrder;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.OrderItem;
import com.youzan.cashier.core.provider.table.PayInfo;
import com.youzan.cashier.core.provider.table.PayInfoDao;
import com.youzan.cashier.core.provider.table.SaleOrder;
import com.youzan.cashier.core.provider.table.SaleOrderDao;
import com.youzan.cashier.support.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

public class OrderCache {

    public static Observable saveOrder(Order order) {

        // Zip subscribes to all three inserts and emits a single null once each has emitted. If
        // any conversion or insert fails, the stream errors. Rows already inserted by the other
        // sources stay, because each insert commits in its own transaction.
        return Observable.zip(
                saveOrderItems(order), // insert orderItems
                saveSaleOrder(order), // insert saleOrder
                savePayInfo(order), // insert payInfo
                new Func3<Object, Object, Object, Object>() {
                    @Override
                    public Object call(Object insertOrderItems, Object saleOrder, Object payInfo) {
                        return null;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    public static Observable<Object> deletePayInfos(List<String> nos) {
        // For a null or empty list this returns an Observable that completes without emitting and
        // runs no query. Without this guard, queryPayInfosByCodes would add no order-number filter
        // and match every pay info of the shop.
        if (nos == null || nos.isEmpty()) {
            return Observable.empty()
                    .compose(new RxUtil.SchedulerTransformer());
        } else {
            // unlimited=true drops the operator and upload-state filters, so every row of the shop
            // for these order numbers is found; skip and limit of 0 leave paging off.
            return queryPayInfosByCodes(true, 0, 0, nos)
                    .map(new Func1<List<PayInfo>, Object>() {
                        @Override
                        public Object call(List<PayInfo> payInfos) {
                            if (payInfos != null && !payInfos.isEmpty()) {
                                // Deletes all matches in one transaction; when nothing matches,
                                // null is still emitted.
                                getSession().getPayInfoDao().deleteInTx(payInfos);
                            }
                            return null;
                        }
                    })
                    .compose(new RxUtil.SchedulerTransformer());
        }
    }

    /**
     * The query is built inside map, so the empty-list and login checks in buildSaleOrderQuery run
     * at subscription and reach the subscriber as onError rather than being thrown here. orderNos
     * must not be null.
     */
    public static Observable<List<SaleOrder>> querySaleOrders(List<String> orderNos) {
        return Observable.just(null)
                .map(new Func1<Object, List<SaleOrder>>() {
                    @Override
                    public List<SaleOrder> call(Object cursor) {
                        return buildSaleOrderQuery(orderNos).list();
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Pages the restricted pay info list. Rows are limited to the current staff ID unless the role
     * is 1, and uploaded rows are left out. Keywords match anywhere in sourceOrderNo through SQL
     * LIKE, so "123" matches "A1234". skip and limit apply only when positive: skip 20 with limit
     * 10 returns the 21st to 30th rows in createTime order.
     */
    public static Observable<List<PayInfo>> searchPayInfos(int skip, int limit, String keywords) {
        return Observable.just(null)
                .map(new Func1<Object, List<PayInfo>>() {
                    @Override
                    public List<PayInfo> call(Object cursor) {
                        QueryBuilder builder = buildPayInfoQuery(false);

                        if (!TextUtils.isEmpty(keywords)) {
                            builder.where(
                                    PayInfoDao.Properties.sourceOrderNo.like("%" + keywords + "%"));
                        }
                        if (skip > 0) {
                            builder.offset(skip);
                        }
                        if (limit > 0) {
                            builder.limit(limit);
                        }
                        return builder.list();
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Runs synchronously on the calling thread. It sums the rows created from the start to the end
     * of the timestamp's day, with both bounds inclusive. The query is the restricted one, so it
     * counts only rows not yet uploaded and, unless the role is 1, only the current staff's rows.
     */
    public static long sumPayAmountByDay(long timestamp) {
        long beginDate = DateUtil.getDayBegin(timestamp);
        long endDate = DateUtil.getDayEnd(timestamp);
        QueryBuilder<PayInfo> builder = buildPayInfoQuery(false);
        builder.where(PayInfoDao.Properties.createTime.le(endDate),
                PayInfoDao.Properties.createTime.ge(beginDate));
        List<PayInfo> payInfoList = builder.list();
        long ret = 0;
        if (payInfoList != null && !payInfoList.isEmpty()) {
            for (PayInfo payInfo : payInfoList) {
                // Each row adds what it kept after change. For example, money 10000 with change
                // 2000 plus money 500 with change 0 gives 8500.
                ret += payInfo.getMoney() - payInfo.getChange();
            }
        }
        return ret;
    }

    /**
     * Deletes the local sale orders whose OrderNo is in the list and the pay infos whose
     * sourceOrderNo is in it. For a null or empty list both sources complete empty, so zip
     * completes without calling onNext.
     */
    public static Observable syncOrders(List<String> orderNos) {
        return Observable.zip(
                deleteSaleOrders(orderNos),
                deletePayInfos(orderNos),
                new Func2<Object, Object, Object>() {
                    @Override
                    public Object call(Object o, Object o2) {
                        return null;
                    }
                }
        ).compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Mirrors deletePayInfos for sale orders. The empty guard is also needed because
     * buildSaleOrderQuery throws on an empty list.
     */
    private static Observable<Object> deleteSaleOrders(List<String> orderNos) {
        if (orderNos == null || orderNos.isEmpty()) {
            return Observable.empty()
                    .compose(new RxUtil.SchedulerTransformer());
        } else {
            return querySaleOrders(orderNos)
                    .map(new Func1<List<SaleOrder>, Object>() {
                        @Override
                        public Object call(List<SaleOrder> saleOrders) {
                            if (saleOrders != null && !saleOrders.isEmpty()) {
                                getSession().getSaleOrderDao().deleteInTx(saleOrders);
                            }
                            return null;
                        }
                    })
                    .compose(new RxUtil.SchedulerTransformer());
        }
    }

    /**
     * Converts the whole order into its item rows on subscription and inserts them all in one
     * transaction, emitting null when done.
     */
    public static Observable<Object> saveOrderItems(Order order) {
        return Observable.just(order)
                .map(new Func1<Order, List<OrderItem>>() {
                    @Override
                    public List<OrderItem> call(Order order) {
                        Order2OrderItemList order2OrderItemList = new Order2OrderItemList();
                        return order2OrderItemList.convert(order);
                    }
                })
                .map(new Func1<List<OrderItem>, Object>() {
                    @Override
                    public Object call(List<OrderItem> list) {
                        getSession().getOrderItemDao().insertInTx(list);
                        return null;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Same flow as saveOrderItems, but the converter yields one SaleOrder row per order.
     */
    public static Observable<Object> saveSaleOrder(Order order) {
        return Observable.just(order)
                .map(new Func1<Order, SaleOrder>() {
                    @Override
                    public SaleOrder call(Order order) {
                        Order2SaleOrder order2SaleOrder = new Order2SaleOrder();
                        return order2SaleOrder.convert(order);
                    }
                })
                .map(new Func1<SaleOrder, Object>() {
                    @Override
                    public Object call(SaleOrder saleOrder) {
                        getSession().getSaleOrderDao().insertInTx(saleOrder);
                        return null;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Same flow again, inserting the single PayInfo row built from the order.
     */
    public static Observable<Object> savePayInfo(Order order) {
        return Observable.just(order)
                .map(new Func1<Order, PayInfo>() {
                    @Override
                    public PayInfo call(Order order) {
                        Order2PayInfo order2PayInfo = new Order2PayInfo();
                        return order2PayInfo.convert(order);
                    }
                })
                .map(new Func1<PayInfo, Object>() {
                    @Override
                    public Object call(PayInfo payInfo) {
                        getSession().getPayInfoDao().insertInTx(payInfo);
                        return null;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Emits the earliest-created match, since the query sorts by CreateTime ascending, or null
     * when none is stored. Scheduling comes from querySaleOrders.
     */
    public static Observable<SaleOrder> loadSaleOrder(@NonNull String orderNo) {
        List<String> orderNos = new ArrayList<>();
        orderNos.add(orderNo);
        return querySaleOrders(orderNos)
                .map(new Func1<List<SaleOrder>, SaleOrder>() {
                    @Override
                    public SaleOrder call(List<SaleOrder> saleOrders) {
                        if (saleOrders != null && !saleOrders.isEmpty()) {
                            return saleOrders.get(0);
                        } else {
                            return null;
                        }
                    }
                });
    }

    /**
     * unlimited is passed to buildPayInfoQuery. A null or empty nos adds no sourceOrderNo filter,
     * so every row the base query allows is returned. skip and limit apply only when positive.
     */
    public static Observable<List<PayInfo>> queryPayInfosByCodes(boolean unlimited, int skip, int limit, List<String> nos) {
        return Observable.just(null)
                .map(new Func1<Object, List<PayInfo>>() {
                    @Override
                    public List<PayInfo> call(Object cursor) {
                        QueryBuilder<PayInfo> builder = buildPayInfoQuery(unlimited);

                        if (nos != null && nos.size() > 0) {
                            builder.where(PayInfoDao.Properties.sourceOrderNo.in(nos));
                        }
                        if (skip > 0) {
                            builder.offset(skip);
                        }
                        if (limit > 0) {
                            builder.limit(limit);
                        }
                        return builder.list();
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Fetched from the application singleton on each call, so each DAO use gets the session held
     * at that moment.
     */
    private static DaoSession getSession() {
        return BaseApplication.getInstance().getSession();
    }

    /**
     * The list is a precondition: an empty IN list would not select anything meaningful, so it is
     * rejected outright. Results are limited to the stored business ID and sorted by CreateTime
     * ascending.
     */
    private static QueryBuilder<SaleOrder> buildSaleOrderQuery(@NonNull List<String> orderNos) {
        if (orderNos.isEmpty()) {
            throw new IllegalStateException("not allow to load all sale orders");
        }
        // When nothing is stored, the default ShopInfo goes through the same bid and staff ID
        // check, so this also throws in that case.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        if (shopInfo == null || TextUtils.isEmpty(shopInfo.getBid()) || TextUtils.isEmpty(shopInfo.getStaffID())) {
            throw new IllegalStateException("not login");
        }
        QueryBuilder<SaleOrder> builder = getSession().getSaleOrderDao().queryBuilder()
                .where(SaleOrderDao.Properties.Bid.eq(shopInfo.getBid()),
                        SaleOrderDao.Properties.OrderNo.in(orderNos))
                .orderAsc(SaleOrderDao.Properties.CreateTime);
        return builder;
    }

    /**
     * Always filters by business ID and sorts by createTime ascending. With unlimited set, no
     * other filter is added. Without it, two more conditions apply, and both are ANDed with the
     * business filter.
     */
    public static QueryBuilder<PayInfo> buildPayInfoQuery(boolean unlimited) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        if (shopInfo == null || TextUtils.isEmpty(shopInfo.getBid()) || TextUtils.isEmpty(shopInfo.getStaffID())) {
            throw new IllegalStateException("not login");
        }
        QueryBuilder<PayInfo> builder = getSession().getPayInfoDao().queryBuilder()
                .where(PayInfoDao.Properties.bid.eq(shopInfo.getBid()))
                .orderAsc(PayInfoDao.Properties.createTime);
        // A role other than 1 keeps non-unlimited queries to rows whose operatorId is the current
        // staff ID.
        if (shopInfo.getRole() != 1 && !unlimited) {
            builder.where(PayInfoDao.Properties.operatorId.eq(shopInfo.getStaffID())); // 查看自己交易记录
        }
        if (!unlimited) {
            // The OR group is ANDed with the earlier conditions. Null needs its own test because
            // SQL notEq never matches a null column, so rows with uploaded unset would otherwise
            // drop out.
            builder.whereOr(PayInfoDao.Properties.uploaded.isNull(),
                    PayInfoDao.Properties.uploaded.notEq(1));
        }
        return builder;
    }

    /**
     * Returns the hex MD5 of six fields joined with no separator. String.format writes any null
     * field as "null", and payment is divided by 1000 before it is formatted.
     */
    public static String computeOrderHash(SaleOrder saleOrder) {
        String hash = MD5.hexdigest(String.format("%s%s%s%s%s%s",
                saleOrder.getBid(),
                saleOrder.getShopId(),
                saleOrder.getOrderNo(),
                saleOrder.getBuyerID(),
                saleOrder.getPayment() / 1000,
                saleOrder.getCreateDeviceId()));
        return hash;
    }

}
