/*
 * Looks up goods for a scanned barcode and passes the results to an attached place-order view. A
 * barcode is split into a lookup key and an optional weight. The key is queried from the local SKU
 * cache, and the matches are converted to Goods. The list then reaches the view paired with the
 * weight. Each lookup is held in a composite subscription so detaching cancels it. The view must
 * be attached first because the subscriber takes its context at subscribe time. Two static
 * subscribers route goods-type and goods-page results to the view through a presenter reference
 * set beforehand.
 */
package com.youzan.cashier.core.presenter.placeorder;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.youzan.cashier.core.http.entity.Goods;
import com.youzan.cashier.core.http.entity.GoodsType;
import com.youzan.cashier.core.http.entity.converter.SKU2Goods;
import com.youzan.cashier.core.http.task.SkuTask;
import com.youzan.cashier.core.presenter.placeorder.interfaces.IPlaceOrderContract.IPlaceOrderPresenter;
import com.youzan.cashier.core.presenter.placeorder.interfaces.IPlaceOrderContract.IPlaceOrderView;
import com.youzan.cashier.core.provider.Cache;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PlaceOrderPresenter implements IPlaceOrderPresenter {
    private SkuTask skuTask;
    /**
     * Holds every lookup in progress. Once detachView unsubscribes it, RxJava cancels any
     * subscription added later straight away, so this presenter cannot load again after detaching.
     */
    private CompositeSubscription subscriptions;
    IPlaceOrderView view;

    public PlaceOrderPresenter() {
        skuTask = new SkuTask();
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        skuTask = null;
        subscriptions.unsubscribe();
    }

    @Override
    public void attachView(@NonNull IPlaceOrderView iPlaceOrderView) {
        view = iPlaceOrderView;
    }

    public void loadGoodsByBarcode(final String barcode) {
        Subscription subscription = Observable.just(barcode)
                .map(new Func1<String, Pair<String, String>>() {
                    @Override
                    public Pair<String, String> call(String s) {
                        // 定重码时，提取SKU
                        if (s.length() == 13 && s.startsWith("21")) {
                            // A 13-character code starting with "21" is split by position. For
                            // "2100123012508" the key is "00123" (indices 2–6) and the weight text
                            // is "01250" (indices 7–11); the last character is not used.
                            String goodsSKU = s.substring(2, 7);
                            String weight = s.substring(7, 12);
                            return new Pair<String, String>(goodsSKU, weight);

                        }
                        // Any other code is looked up whole and carries no weight, so the view
                        // gets null as its second argument.
                        return new Pair<String, String>(barcode, null);
                    }
                })
                .flatMap(new Func1<Pair<String, String>, Observable<Pair<List<Goods>, String>>>() {
                    @Override
                    public Observable<Pair<List<Goods>, String>> call(final Pair<String, String> goodsSKUPair) {
                        return Cache.querySkus(null, goodsSKUPair.first, 0, 0)
                                .map(new Func1<List<SKU>, List<Goods>>() {
                                    @Override
                                    public List<Goods> call(List<SKU> skus) {
                                        // Stays null unless at least one SKU converts to a
                                        // non-null Goods, so an empty or missing cache result
                                        // reaches the view as a null list, not an empty one.
                                        List<Goods> goodsList = null;
                                        if (null != skus && !skus.isEmpty()) {
                                            SKU2Goods converter = new SKU2Goods();
                                            for (SKU sku : skus) {
                                                Goods goods = converter.convert(sku);
                                                if (null != goods) {
                                                    if (null == goodsList) {
                                                        goodsList = new ArrayList<Goods>();
                                                    }
                                                    goodsList.add(goods);
                                                }
                                            }
                                        }
                                        return goodsList;
                                    }
                                })
                                .map(new Func1<List<Goods>, Pair<List<Goods>, String>>() {
                                    @Override
                                    public Pair<List<Goods>, String> call(List<Goods> goodsList) {
                                        // Puts back the weight from the first step, since the
                                        // cache query result does not carry it.
                                        return new Pair<List<Goods>, String>(goodsList, goodsSKUPair.second);
                                    }
                                });
                    }
                })
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void onGoodsLoaded(Pair<List<Goods>, String> tuple) {
                        view.showGoods(tuple.first, tuple.second);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        // The base handling runs first, then the view is told the lookup failed.
                        super.onNetError(e);
                        view.showLoadError();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Items arrive untyped, so the pair is cast back here before being shown.
                        onGoodsLoaded((Pair) o);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Created with no context. The caller must set presenter before any item arrives, or
     * onGoodsTypesLoaded dereferences null.
     */
    static class ShowGoodsTypesSubscriber extends NetProgressSubscriber {

        PlaceOrderPresenter presenter;

        protected ShowGoodsTypesSubscriber() {
            super(null);
        }

        public void onGoodsTypesLoaded(List<GoodsType> t) {
            presenter.view.showGoodsTypes(t);
        }

        @Override
        public void onNext(Object t) {
            onGoodsTypesLoaded((List) t);
        }

    }

    static class ShowGoodsPageSubscriber extends NetProgressSubscriber {

        String categoryId;
        String typeId;
        String keyword;
        int pageNo;
        PlaceOrderPresenter presenter;

        protected ShowGoodsPageSubscriber() {
            super(null);
        }

        public void onGoodsTypePageLoaded(GoodsType t) {
            // More pages exist while the total exceeds the items covered so far. With 45 items and
            // 20 per page, page 2 covers 40, so the result is true; page 3 covers 60, so it is
            // false.
            presenter.view.setHasMore(t.listTotalSize > t.page * t.pageSize);
            presenter.view.showGoodsPage(categoryId, typeId, keyword, pageNo, t);
        }

        @Override
        public void onNetError(NetException e) {
            super.onNetError(e);
            presenter.view.showLoadError();
        }

        @Override
        public void onNext(Object t) {
            onGoodsTypePageLoaded((GoodsType) t);
        }

    }
}
