/*
 * Turns order, return, recharge and refund entities into print jobs, sends them to connected
 * printers and reports the outcome through onPrintListener. Each public print method first rejects
 * a null entity and checks for any connected device before printing. toOrderModel converts the
 * entity into one OrderModel, which PrintUtil renders into pages. callPrintNavigator hands those
 * pages to the "print" route, which returns an Observable of status codes. subscribePrintResult
 * reads those codes and picks the listener callback. checkPrinterStatus maps each code to a toast,
 * and both subscribePrintResult and handlePrintError use it.
 */
package com.youzan.cashier.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.text.TextUtils;

import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.RechargeDetail;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.entity.ReturnOrder;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.support.model.OrderMemberInfo;
import com.youzan.cashier.core.support.model.OrderModel;
import com.youzan.cashier.core.support.utils.PrintUtil;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.pay.channel_sdk.bean.PrintInfo;
import com.youzan.router.Navigator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.FuncN;

public class PrinterUtil {
    /**
     * onSuccess fires only when every returned status code is 0. onFailure fires on a null entity,
     * when no device is connected, on any non-zero code or on a stream error. onCancel fires only
     * from the first button of the disconnect dialog.
     */
    public interface onPrintListener {
        public void onSuccess();

        public void onFailure();

        public void onCancel();
    }

    /**
     * Copies member data from the http entity into the print model, putting memberName into name;
     * callers check the source for null before calling.
     */
    private static OrderMemberInfo toOrderMemberInfo(com.youzan.cashier.core.http.entity.OrderMemberInfo memberInfo) {
        OrderMemberInfo info = new OrderMemberInfo();
        info.memberId = memberInfo.memberId;
        info.cardNo = memberInfo.cardNo;
        info.earnedPoints = memberInfo.earnedPoints;
        info.mobile = memberInfo.mobile;
        info.totalPoints = memberInfo.totalPoints;
        info.name = memberInfo.memberName;
        return info;
    }

    /**
     * Null or empty input comes back unchanged; any skuNo containing the fixed marker text becomes
     * null in the print model.
     */
    private static String filterSkuNo(String skuNo) {
        String newSku = skuNo;
        if (!TextUtils.isEmpty(newSku) && newSku.contains("YZ_CASHIER_")) {
            newSku = null;
        }
        return newSku;
    }

    /**
     * 复制一份值传递给print
     *
     * @param saleItems 需要打印的已点单品
     * @return 复制完成的单品
     */
    private static List<SaleItems> copySaleItems(List<SaleItems> saleItems) {
        // Builds new SaleItems instead of reusing the caller's objects, so filtering skuNo leaves
        // the order entity untouched; the input list must be non-null, and fields not copied below
        // stay at their defaults.
        List<SaleItems> items = new ArrayList<>();
        for (SaleItems item : saleItems) {
            SaleItems saleItems1 = new SaleItems();
            saleItems1.amount = item.amount;
            saleItems1.casePrice = item.casePrice;
            saleItems1.discount = item.discount;
            saleItems1.unit = item.unit;
            saleItems1.tag = item.tag;
            saleItems1.imgUrl = item.imgUrl;
            saleItems1.maxAmount = item.maxAmount;
            saleItems1.maxNum = item.maxNum;
            saleItems1.parentTypeId = item.parentTypeId;
            saleItems1.productType = item.productType;
            saleItems1.productId = item.productId;
            saleItems1.productSkuId = item.productSkuId;
            saleItems1.productName = item.productName;
            saleItems1.promotionPrice = item.promotionPrice;
            saleItems1.specifications = item.specifications;
            saleItems1.selectAmount = item.selectAmount;
            saleItems1.selectNum = item.selectNum;
            // skuNo is the only field altered during the copy.
            saleItems1.skuNo = filterSkuNo(item.skuNo);
            saleItems1.totalPriceString = item.totalPriceString;
            items.add(saleItems1);
        }
        return items;
    }

    /**
     * 打印小票
     *
     * @param context  上下文
     * @param entity   售货单/订单/会员充值小票
     * @param isSilent 没有连接打印机时，是否不弹窗提示
     * @param listener 回调
     */
    public static void printReceipt(final Context context, final Parcelable entity, final boolean isSilent,
                                    final onPrintListener listener, final boolean isLabel) {
        // A null entity stops here with a toast and onFailure, before any printer query.
        if (entity == null) {
            ToastUtil.show(R.string.intent_error);
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        // A one-time check of the currently connected devices; every DeviceManager call in this
        // class passes the same 8.
        List<DeviceInfo> printers = DeviceManager.getInstance().getConnectedDevices(8);
        if (printers == null || printers.size() == 0) {
            // A dialog needs an Activity window, so it is shown only for an Activity context and
            // when not silent; onFailure is reported either way, so the dialog's button callbacks
            // can follow it.
            if (!isSilent && (context instanceof Activity)) {
                showPrinterDisconnectDialog(context, listener);
            }
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        // 等待两类设备的回调都结束后，再合并所有打印结果
        final rx.Observable<List<Integer>> printObservable = Observable.fromCallable(new Callable<CountDownLatch>() {
            @Override
            public CountDownLatch call() throws Exception {
                return new CountDownLatch(2);
            }
        }).map(new Func1<CountDownLatch, List<rx.Observable<List<Integer>>>>() {
            @Override
            public List<rx.Observable<List<Integer>>> call(final CountDownLatch countDownLatch) {
                final List<rx.Observable<List<Integer>>> observables = new ArrayList<>();
                // Each non-empty list of primary devices adds one job for the whole receipt, using
                // the caller's label flag with isAtOnce true.
                DeviceManager
                        .getInstance()
                        .observeDevices(8)
                        .subscribe(new rx.functions.Action1<List<DeviceInfo>>() {
                            @Override
                            public void call(List<DeviceInfo> deviceInfos) {
                                if (deviceInfos.size() > 0) {
                                    observables.add(callPrintNavigator(deviceInfos, PrintUtil.buildOrderReceipt(toOrderModel(entity)), isLabel, true));
                                }
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Counting down on error as well as on completion keeps a failing
                                // stream from leaving await blocked.
                                countDownLatch.countDown();
                            }
                        }, new Action0() {
                            @Override
                            public void call() {
                                countDownLatch.countDown();
                            }
                        });

                DeviceManager
                        .getInstance()
                        .observeSecondaryDevices(8)
                        .subscribe(new rx.functions.Action1<List<DeviceInfo>>() {
                            @Override
                            public void call(List<DeviceInfo> deviceInfos) {
                                if (deviceInfos.size() > 0) {
                                    // Secondary devices get the receipt split into pages, one
                                    // print call per page, with label and isAtOnce both false;
                                    // three pages give three observables.
                                    List<List<PrintInfoList>> pages = PrintUtil.buildPrintPages(toOrderModel(entity));
                                    for (int i = 0; i < pages.size(); i++) {
                                        observables.add(callPrintNavigator(deviceInfos, pages.get(i), false, false));
                                    }
                                }
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                countDownLatch.countDown();
                            }
                        }, new Action0() {
                            @Override
                            public void call() {
                                countDownLatch.countDown();
                            }
                        });

                // Blocks the thread running this callable until both device streams have
                // terminated; only then is the observables list complete. If the thread is
                // interrupted, whatever was collected so far is returned.
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return observables;
            }
        }).flatMap(new Func1<List<rx.Observable<List<Integer>>>, rx.Observable<List<Integer>>>() {
            @Override
            public rx.Observable<List<Integer>> call(List<rx.Observable<List<Integer>>> observables) {
                // zip subscribes to every print call and combines their emissions into one list;
                // for example, results [0] and [0, 2] flatten to [0, 0, 2].
                return rx.Observable.zip((Iterable<rx.Observable<List<Integer>>>) observables, new FuncN<List<Integer>>() {
                    @Override
                    public List<Integer> call(Object... args) {
                        return flatten(args);
                    }

                    public List<Integer> flatten(Object... args) {
                        List<Integer> list = new ArrayList<>();
                        for (Object arg : args) {
                            // Null arguments and arguments that are not lists are skipped, so they
                            // add no codes.
                            if (arg != null) {
                                if (arg instanceof List) {
                                    list.addAll((List<Integer>) arg);
                                }
                            }
                        }
                        return list;
                    }
                });
            }
        }).compose(new RxUtil.SchedulerTransformer());

        // Status codes from all devices reach the listener through one subscription.
        subscribePrintResult(printObservable, listener);
    }

    private static void showPrinterDisconnectDialog(Context context, final onPrintListener listener) {
        // The first click listener reports onCancel and the second reports onFailure; both check
        // the listener for null.
        DialogUtil.showDialog(context, context.getString(R.string.tip),
                context.getString(R.string.device_printer_disconnect_hint),
                context.getString(R.string.device_manage_add_now),
                context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                }, true);
    }

    /**
     * 打印卡包小票
     *
     * @param context  上下文
     * @param info     卡包明细
     * @param isLabel  是否打印标签
     * @param listener 回调
     */
    public static void printInfo(Context context, final PrintInfo info, final boolean isLabel, final onPrintListener listener) {
        // A null info reports onFailure and then shows a toast, the reverse order of printReceipt.
        if (info == null) {
            if (listener != null) {
                listener.onFailure();
            }
            ToastUtil.show(R.string.intent_error);
            return;
        }

        List<DeviceInfo> printers = DeviceManager.getInstance().getConnectedDevices(8);
        // Unlike printReceipt, the dialog here is shown with no silent flag and no Activity check,
        // right after onFailure.
        if (printers == null || printers.size() == 0) {
            if (listener != null) {
                listener.onFailure();
            }
            showPrinterDisconnectDialog(context, listener);
            return;
        }

        DeviceManager
                .getInstance()
                .observeDevices(8)
                .subscribe(new rx.functions.Action1<List<DeviceInfo>>() {
                    @Override
                    public void call(List<DeviceInfo> deviceInfos) {
                        // The card receipt is built twice, differing only in the last flag, and
                        // both page lists are joined into one job sent with label false. Each
                        // device list emitted starts its own job and its own callback.
                        List<PrintInfoList> printPagesA = PrintUtil.buildCardReceipt(info, isLabel, false);
                        List<PrintInfoList> printPagesB = PrintUtil.buildCardReceipt(info, isLabel, true);
                        List<PrintInfoList> printInfoLists = new ArrayList<>();
                        printInfoLists.addAll(printPagesA);
                        printInfoLists.addAll(printPagesB);
                        subscribePrintResult(callPrintNavigator(deviceInfos, printInfoLists, false, false), listener);
                    }
                });
    }

    public static void handlePrintError(Throwable throwable) {
        // A DeviceException is shown through its code; any other throwable gets the generic
        // unknown-device message.
        if (throwable instanceof DeviceException) {
            checkPrinterStatus(((DeviceException) throwable).getCode());
        } else {
            ToastUtil.show(R.string.device_error_unknown);
        }
    }

    public static boolean checkPrinterStatus(int code) {
        // Code 0 returns true without a toast. Codes -1 through 5 each show their own device_error
        // string. Any other code, for example 7, falls through to the unknown message and returns
        // false.
        switch (code) {
            case 0:
                return true;
            case -1:
                ToastUtil.show(R.string.device_error_unknown);
                return false;
            case 2:
                ToastUtil.show(R.string.device_error_out_of_pager);
                return false;
            case 1:
                ToastUtil.show(R.string.device_error_not_connect);
                return false;
            case 3:
                ToastUtil.show(R.string.device_error_not_support_action);
                return false;
            case 4:
                ToastUtil.show(R.string.device_error_busy);
                return false;
            case 5:
                ToastUtil.show(R.string.device_error);
                return false;
        }
        ToastUtil.show(R.string.device_error_unknown);
        return false;
    }

    private static OrderModel toOrderModel(Parcelable entity) {
        // Fails fast on null because callers run this inside print callbacks. Each known entity
        // type sets orderType (1, 2, 3 or 4); an entity of any other type yields a model with only
        // default fields and no shop name.
        if (entity == null) {
            throw new IllegalArgumentException("entity is null!");
        }
        // When no shop info is stored, a new ShopInfo is used, so getShopName is never called on
        // null here.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info",
                ShopInfo.class, new ShopInfo());
        OrderModel model = new OrderModel();
        if (entity instanceof Order) {
            model.shopName = shopInfo.getShopName();
            model.orderType = 1;

            model.orderNo = ((Order) entity).orderNo;
            model.createTime = ((Order) entity).createTime;
            model.operatorName = ((Order) entity).cashierName;
            model.products = copySaleItems(((Order) entity).products);
            model.productNum = ((Order) entity).productNum;
            model.balanceDue = ((Order) entity).balanceDue;
            model.discountInfo = ((Order) entity).discountInfo;
            model.discount = ((Order) entity).discount;
            model.remark = ((Order) entity).remark;
            model.payment = ((Order) entity).payment;
            model.customerMoney = ((Order) entity).customerMoney;
            model.change = ((Order) entity).change;
            model.roundedTo = ((Order) entity).roundedTo;
            model.bankAccountName = ((Order) entity).bankAccountName;
            if (((Order) entity).tableCard != null) {
                model.tableName = ((Order) entity).tableCard.alias;
            }
            if (((Order) entity).mMemberInfo != null) {
                model.member = toOrderMemberInfo(((Order) entity).mMemberInfo);
            }

        } else if (entity instanceof ReturnOrder) {
            model.shopName = shopInfo.getShopName();
            model.orderType = 2;

            model.sourceOrderNo = ((ReturnOrder) entity).sourceOrderNo;
            model.createTime = String.valueOf(((ReturnOrder) entity).createTime);
            model.operatorName = ((ReturnOrder) entity).operatorName;
            // Only this branch and the ReturnCashEntity branch guard against a null item list; a
            // null list leaves products unset.
            if (null != ((ReturnOrder) entity).returnItems) {
                model.products = copySaleItems(((ReturnOrder) entity).returnItems);
            }
            model.productNum = ((ReturnOrder) entity).productTypeNum;
            model.refundAmount = ((ReturnOrder) entity).refundAmount;
            model.bankAccountName = ((ReturnOrder) entity).bankAccountName;
            if (((ReturnOrder) entity).mMemberInfo != null) {
                model.member = toOrderMemberInfo(((ReturnOrder) entity).mMemberInfo);
            }
        } else if (entity instanceof ReturnCashEntity) {
            model.shopName = shopInfo.getShopName();
            model.orderType = 2;

            if (((ReturnCashEntity) entity).returnInfoVO != null) {
                model.sourceOrderNo = ((ReturnCashEntity) entity).returnInfoVO.sourceOrderNo;
                model.createTime = String.valueOf(((ReturnCashEntity) entity).returnInfoVO.createTime);
                model.operatorName = ((ReturnCashEntity) entity).returnInfoVO.operatorName;
                if (null != ((ReturnCashEntity) entity).returnInfoVO.returnItems) {
                    model.products = toSaleItemsFromReturn(((ReturnCashEntity) entity).returnInfoVO.returnItems);
                }

                model.returnReason = ((ReturnCashEntity) entity).returnInfoVO.reason;
                // The int cast truncates productTypeNum.
                model.productNum = (int) ((ReturnCashEntity) entity).returnInfoVO.productTypeNum;
                model.refundAmount = ((ReturnCashEntity) entity).returnInfoVO.refundAmount;
            }
            if (((ReturnCashEntity) entity).payInfoVO != null) {
                model.bankAccountName = ((ReturnCashEntity) entity).payInfoVO.bankAccountName;
                model.payWay = ((ReturnCashEntity) entity).payInfoVO.payWay;
            }
            if (((ReturnCashEntity) entity).memberVO != null) {
                // memberVO is first turned into the http member type so toOrderMemberInfo can be
                // reused; earnedPoints is never set, so it keeps its default.
                com.youzan.cashier.core.http.entity.OrderMemberInfo info = new com.youzan.cashier.core.http.entity.OrderMemberInfo();
                info.mobile = ((ReturnCashEntity) entity).memberVO.mobile;
                info.memberName = ((ReturnCashEntity) entity).memberVO.name;
                info.totalPoints = ((ReturnCashEntity) entity).memberVO.totalPoints;
                info.cardNo = ((ReturnCashEntity) entity).memberVO.cardNo;
                info.memberId = ((ReturnCashEntity) entity).memberVO.memberId;

                model.member = toOrderMemberInfo(info);
            }
        } else if (entity instanceof RechargeDetail) {
            model.shopName = shopInfo.getShopName();
            model.orderType = 4;

            model.rechargeOrderNo = ((RechargeDetail) entity).rechargeOrderNo;
            model.createTime = String.valueOf(((RechargeDetail) entity).createdTime);
            model.operatorName = ((RechargeDetail) entity).getCashierName();
            model.rechargeAmount = ((RechargeDetail) entity).money;
            if (((RechargeDetail) entity).memberAssets != null) {
                model.availableAmount = ((RechargeDetail) entity).memberAssets.currentPrepaidBalance;
            }
            model.skuCard = ((RechargeDetail) entity).skuCard;
            model.skuCoupons = ((RechargeDetail) entity).skuCoupons;
            // A recharge always gets a member object, holding only mobile and name.
            OrderMemberInfo info = new OrderMemberInfo();
            info.mobile = ((RechargeDetail) entity).phone;
            info.name = ((RechargeDetail) entity).name;

            model.member = info;
        } else if (entity instanceof RefundOrder) {
            model.discountInfo = ((RefundOrder) entity).discountInfo;
            model.discount = ((RefundOrder) entity).discount;
            model.payment = ((RefundOrder) entity).payment;
            model.customerMoney = ((RefundOrder) entity).customerMoney;
            model.change = ((RefundOrder) entity).change;
            model.roundedTo = ((RefundOrder) entity).roundedTo;
            model.bankAccountName = ((RefundOrder) entity).bankAccountName;

            model.shopName = shopInfo.getShopName();
            // orderType is 3 only when status is 40 and returnStatus is 52; every other
            // RefundOrder prints with orderType 1, like a sale.
            model.orderType = (((RefundOrder) entity).status == 40 && ((RefundOrder) entity).returnStatus == 52) ?
                    3 : 1;

            model.orderNo = ((RefundOrder) entity).orderNo;
            model.createTime = String.valueOf(((RefundOrder) entity).createTime);
            model.operatorName = ((RefundOrder) entity).cashierName;
            model.products = copySaleItems(((RefundOrder) entity).saleItems);
            model.productNum = ((RefundOrder) entity).productNum;
            model.balanceDue = ((RefundOrder) entity).balanceDue;
            if (((RefundOrder) entity).mMemberInfo != null) {
                model.member = toOrderMemberInfo(((RefundOrder) entity).mMemberInfo);
            }
        }
        return model;
    }

    /**
     * Return items carry fewer fields than SaleItems: only seven are set, amount is cast to int
     * and skuNo is filtered.
     */
    private static List<SaleItems> toSaleItemsFromReturn(List<ReturnCashEntity.ReturnInfoVOEntity.ReturnItemsEntity> items) {
        List<SaleItems> saleItems = new ArrayList<>();
        for (ReturnCashEntity.ReturnInfoVOEntity.ReturnItemsEntity entity : items) {
            SaleItems item = new SaleItems();
            item.amount = (int) entity.amount;
            item.casePrice = entity.casePrice;
            item.unit = entity.unit;
            item.productType = entity.productType;
            item.productName = entity.productName;
            item.specifications = entity.specifications;
            item.skuNo = filterSkuNo(entity.skuNo);
            saleItems.add(item);
        }
        return saleItems;
    }

    /**
     * 通过路由调用打印模块
     */
    private static rx.Observable<List<Integer>> callPrintNavigator(List<DeviceInfo> deviceInfos,
                                                                   List<PrintInfoList> entity,
                                                                   boolean isLabel,
                                                                   boolean isAtOnce) {
        // The argument order must match what the "print" route expects; the unchecked cast
        // requires the route to return an Observable of status-code lists.
        return (rx.Observable<List<Integer>>) Navigator.invoke("print", entity, isLabel, isAtOnce, deviceInfos);
    }

    /**
     * 直接打印订单小票
     */
    public static void printReceiptDirect(Context context, final Parcelable entity, final boolean isSilent,
                                          final onPrintListener listener, final boolean isLabel) {
        // Same checks as printReceipt, but it prints straight to primary devices, with no latch
        // and no secondary pages.
        if (entity == null) {
            ToastUtil.show(R.string.intent_error);
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        List<DeviceInfo> printers = DeviceManager.getInstance().getConnectedDevices(8);
        if (printers == null || printers.size() == 0) {
            if (!isSilent) {
                if (context instanceof Activity) {
                    showPrinterDisconnectDialog(context, listener);
                }
            }
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        DeviceManager
                .getInstance()
                .observeDevices(8)
                .subscribe(new rx.functions.Action1<List<DeviceInfo>>() {
                    @Override
                    public void call(List<DeviceInfo> deviceInfos) {
                        // Each list emitted by observeDevices starts its own print and its own
                        // listener callback; unlike printReceipt, there is no size check on the
                        // list.
                        subscribePrintResult(callPrintNavigator(deviceInfos, PrintUtil.buildOrderReceipt(toOrderModel(entity)), isLabel, true), listener);
                    }
                });
    }

    private static void subscribePrintResult(rx.Observable<List<Integer>> navigator, final onPrintListener listener) {
        // Success needs every code in the list to be 0, and an empty list also counts as success;
        // an error in the stream gives onFailure with no toast.
        navigator.subscribe(new rx.functions.Action1<List<Integer>>() {
                        @Override
                        public void call(List<Integer> results) {
                            boolean success = true;
                            // The loop does not stop at the first failure, so every failing code
                            // shows its own toast; for example, [2, 1] shows two toasts and then
                            // calls onFailure.
                            for (int result : results) {
                                if (!checkPrinterStatus(result)) {
                                    success = false;
                                }
                            }
                            if (listener != null) {
                                if (success) {
                                    listener.onSuccess();
                                } else {
                                    listener.onFailure();
                                }
                            }
                        }
                    },
                new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
    }
}
