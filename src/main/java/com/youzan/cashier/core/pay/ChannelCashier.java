package com.youzan.cashier.core.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.youzan.cashier.support.core.ICashier;
import com.youzan.cashier.support.core.SwipeCardEntity;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.pay.channel_sdk.activity.TradeSwipeCardActivity;
import com.youzan.pay.channel_sdk.bean.CheckInRequest;
import com.youzan.pay.channel_sdk.bean.PayRequest;
import com.youzan.pay.channel_sdk.bean.PayResult;
import com.youzan.pay.channel_sdk.service.PayService;
import com.youzan.pay.channel_sdk.store.POSRepository;
import com.youzan.pay.channel_sdk.utils.BrocadcastUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

/**
 * 终端自带的刷卡收款(channel_sdk 一鸣/通联渠道): 终端未签到时先经 PayService 签到, 再由刷卡页完成消费, 返回其 PayResult
 */
public class ChannelCashier implements ICashier {

    private final Context context;

    public ChannelCashier(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getName() {
        return "Channel_Pay";
    }

    @Override
    public String getAddress() {
        return Build.SERIAL;
    }

    @Override
    public Observable<Integer> getStatus() {
        return Observable.just(0).compose(new RxUtil.SchedulerTransformer<>());
    }

    @Override
    public Observable<Object> swipeCard(final SwipeCardEntity entity) {
        return Observable
                .create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        try {
                            if (!"01".equals(POSRepository.getInstance().getCheckInStatus(context))) {
                                checkIn();
                            }
                            subscriber.onNext(sale(entity));
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(new RxUtil.SchedulerTransformer<>());
    }

    /** 签到, 下载工作密钥; 结果由 PayService 经 handler 送回(0 为成功) */
    private void checkIn() throws Exception {
        final int[] result = {-1};
        final CountDownLatch done = new CountDownLatch(1);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = msg.what;
                done.countDown();
            }
        };
        POSRepository repository = POSRepository.getInstance();
        CheckInRequest request = new CheckInRequest(null, repository.getTerminalNo(context), repository.getMerchantNo(context));
        request.setChannelType(repository.getChannelType(context));
        PayService.getInstance().checkIn(context, request, handler);
        done.await(30, TimeUnit.SECONDS);
        if (result[0] != 0) {
            throw new Exception("签到失败");
        }
    }

    /** 打开刷卡页消费, 等待其广播的交易结果 */
    private PayResult sale(final SwipeCardEntity entity) throws Exception {
        PayRequest request = new PayRequest();
        request.setAmount((long) entity.getAmount());
        request.setOrderNum(entity.getOrderNum());
        request.setAmountYuan(entity.getAmountYuan());
        request.setNumber(entity.getNumber());
        request.setTotalMoney(entity.getTotalMoney());
        request.setDiscountStyle(entity.getDiscountWay());
        request.setDiscountMoney(entity.getDiscountMoney());
        final PayResult[] result = new PayResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // only the result of this order: an earlier screen's sale is not this one's
                PayResult got = intent.getParcelableExtra("result");
                if (got != null && entity.getOrderNum().equals(got.getOrderNum())) {
                    result[0] = got;
                    done.countDown();
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, new IntentFilter(BrocadcastUtil.ACTION_PAY_RESULT), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(BrocadcastUtil.ACTION_PAY_RESULT));
        }
        try {
            context.startActivity(new Intent(context, TradeSwipeCardActivity.class).putExtra("request", request)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // 读卡、输密各 60 秒, 联机 70 秒
            if (!done.await(5, TimeUnit.MINUTES)) {
                throw new Exception("交易超时");
            }
        } finally {
            context.unregisterReceiver(receiver);
        }
        return result[0];
    }
}
