/*
 * Handles payment-received pushes. It reads the amount and order number from the JSON params,
 * prints the order receipt when auto-print is enabled, and alerts with a heads-up plus the shop's
 * chosen sound or speech. All work runs inside an Observable subscription composed with
 * RxUtil.SchedulerTransformer, so the work is handed to that transformer's schedulers rather than
 * done inline. The receipt path fetches the order through OrderTask and prints it with
 * PrinterUtil. The alert path reads the notify setting from the cached ShopInfo to choose a sound
 * clip, spoken text or silence.
 */
package com.youzan.cashier.push.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.PushEntity;
import com.youzan.cashier.core.http.task.OrderTask;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.PrinterUtil;
import com.youzan.cashier.core.widget.notification.HeadsUp;
import com.youzan.cashier.core.widget.notification.HeadsUpManager;
import com.youzan.cashier.message.R;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.normandy.speak.SpeakManager;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class TablecardCashHandler extends DefaultPushHandler {

    @Override
    public void handlePush(final Context context, final PushEntity entity, final boolean isForegound) {

        // The emitted true is ignored; just(true) only carries the body through the schedulers
        // that SchedulerTransformer applies.
        Observable.just(true)
                .compose(new RxUtil.SchedulerTransformer())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // A push without a title skips everything below, including the receipt
                        // print.
                        if (TextUtils.isEmpty(entity.title)) {
                            return;
                        }
                        String orderNo = "";
                        String amount = "";
                        String amountWithUnit = "";
                        if (entity.params != null) {
                            // Gson returns null for an empty params string, so the null check
                            // below also covers pushes that had no params.
                            JsonObject jsonObject = new Gson().fromJson(entity.params, JsonObject.class);
                            if (jsonObject != null) {
                                if (jsonObject.has("money")) {
                                    String money = jsonObject.get("money").getAsString();
                                    // A non-numeric money value such as abc leaves amount and
                                    // amountWithUnit empty. The alert then shows no amount, and
                                    // the spoken text gets an empty amount.
                                    if (StringUtil.isNumber(money)) {
                                        amount = AmountUtil.normalizeYuan(money);
                                        amountWithUnit = "\u00A5" + amount;
                                    }
                                }
                                if (jsonObject.has("orderNo")) {
                                    orderNo = jsonObject.get("orderNo").getAsString();
                                }
                                // Auto-print counts as enabled when the setting was never saved.
                                boolean isOpen = BaseSharedPreferences.getInstance().getValueOrDefault("auto_print_order_setting", Boolean.class, true);
                                // Printing needs both an order number and auto-print enabled. The
                                // order fetch is subscribed here and not awaited, so the alert
                                // below is built without waiting for it.
                                if (!TextUtils.isEmpty(orderNo) && isOpen) {
                                    new OrderTask().getOrderDetail(orderNo)
                                            .filter(new Func1<Order, Boolean>() {
                                                @Override
                                                public Boolean call(Order order) {
                                                    // Drops null orders so the printer is only called
                                                    // with a real order.
                                                    return order != null;
                                                }
                                            })
                                            .subscribe(new Action1<Order>() {
                                                @Override
                                                public void call(Order order) {
                                                    // The print listener ignores every outcome. Failures
                                                    // while fetching the order reach the Throwable
                                                    // action below, which only prints the stack trace.
                                                    PrinterUtil.printReceiptDirect(context, order, false, new PrinterUtil.onPrintListener() {
                                                        @Override
                                                        public void onSuccess() {
                                                        }

                                                        @Override
                                                        public void onFailure() {
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                        }
                                                    }, false);
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    throwable.printStackTrace();
                                                }
                                            });
                                }
                            }
                        }

                        //通知设置：0-无提示音，2-人声提示音，3-语音播报，其他-默认提示音
                        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
                        // The spoken text fills the string resource with the app label and the
                        // bare amount, without the currency sign used in amountWithUnit.
                        String text = String.format(AppHolder.getInstance().getString(R.string.setting_notify_money_sound_txt), getAppName(),amount);
                        // Gives the seconds elapsed in the current hour, from 0 to 3599. For
                        // example, 12 minutes 5.8 seconds past the hour leaves 725800 ms, which
                        // divides to 725. Used as the foreground notification id, so two alerts
                        // share an id only when they arrive in the same second of different hours
                        // or the same hour.
                        int slice = (int) ((System.currentTimeMillis() % (60 * 60 * 1000)) / 1000);

                        // The foreground alert carries only the title and the amount with its
                        // sign, and takes sound as a raw resource id. The background alert adds
                        // vibration, an icon, the tap intent and content text, and takes sound as
                        // a resource URI.
                        if (isForegound) {
                            HeadsUpManager mManager = HeadsUpManager.getInstance(context);
                            HeadsUp.Builder builder = new HeadsUp.Builder(context);
                            builder.setContentTitle(entity.title)
                                    .setMessage(amountWithUnit);

                            // Setting 3 speaks the text through SpeakManager and leaves the
                            // heads-up without sound; setting 0 leaves it silent.
                            if (shopInfo.getNotifySetting() == 2) {
                                builder.setSoundRes(R.raw.cashrecived_sound_man);
                            } else if (shopInfo.getNotifySetting() == 3) {
                                SpeakManager.getInstance().speak(text);
                            } else if (shopInfo.getNotifySetting() != 0) {
                                builder.setSoundRes(R.raw.cashrecivedrevised);
                            }
                            mManager.notifyWithId(slice, builder.buildHeadsUp());
                        } else {

                            HeadsUpManager mManager = HeadsUpManager.getInstance(context);
                            HeadsUp.Builder builder = new HeadsUp.Builder(context);
                            builder.setContentTitle(entity.title).setDefaults(6)
                                    .setVibrate(new long[]{100, 200, 100, 300})
                                    .setSmallIcon(R.mipmap.ic_cashier_launcher)
                                    .setClickIntent(createContentIntent(context)).setMessage(entity.content + " " + amountWithUnit);

                            if (shopInfo.getNotifySetting() == 2) {
                                // The android.resource scheme URI of package name plus raw
                                // resource id lets the system play the bundled clip as the
                                // notification sound.
                                builder.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.cashrecived_sound_man));
                            } else if (shopInfo.getNotifySetting() == 3) {
                                SpeakManager.getInstance().speak(text);
                            } else if (shopInfo.getNotifySetting() != 0) {
                                builder.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.cashrecivedrevised));
                            }
                            // Posted without an id, unlike the foreground branch, which uses the
                            // slice value.
                            mManager.notify(builder.buildHeadsUp());
                        }
                    }
                });


    }

    /**
     * Returns the application label from the app's own ApplicationInfo, read through the AppHolder
     * context, or an empty string if the package lookup throws.
     */
    public String getAppName() {
        PackageManager pm = AppHolder.getInstance().getContext().getPackageManager();
        String name = "";
        try {
            name = pm.getApplicationInfo(
                    AppHolder.getInstance().getContext().getPackageName(),
                    PackageManager.GET_META_DATA)
                    .loadLabel(AppHolder.getInstance().getContext().getPackageManager())
                    .toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }
}
