package com.youzan.cashier.core.pay;

import android.content.ComponentName;

import com.jalrarix.cashiercoreapp.services.CoreAppService;
import com.youzan.cashier.support.core.SwipeCardEntity;
import com.youzan.pay.channel_sdk.bean.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShanDeCashierTest {

    @Test
    public void swipeAsksTheCoreAppAndFailsWithoutACard() throws Exception {
        CoreAppService coreApp = new CoreAppService();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(
                "cn.zenvavan.cashier", "com.jalrarix.cashiercoreapp.services.CoreAppService"), coreApp.binder);
        ShanDeCashier cashier = new ShanDeCashier(RuntimeEnvironment.getApplication());
        SwipeCardEntity entity = new SwipeCardEntity(2350, "E20170001", "23.50", "1", "23.50", "", "0");

        TestSubscriber<Object> noCard = swipe(cashier, entity);
        assertEquals("未检测到银行卡", noCard.getOnErrorEvents().get(0).getMessage());

        coreApp.presentCard("6222021234567890");
        PayResult result = (PayResult) swipe(cashier, entity).getOnNextEvents().get(0);
        assertEquals("00", result.getRetCode());
        assertEquals("E20170001", result.getOrderNum());
        assertEquals("6222021234567890", result.getCardNum());
        assertEquals("2350", result.getFee());
    }

    private static TestSubscriber<Object> swipe(ShanDeCashier cashier, SwipeCardEntity entity) throws Exception {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        cashier.swipeCard(entity).subscribe(subscriber);
        for (int i = 0; i < 1000 && subscriber.getOnCompletedEvents().isEmpty()
                && subscriber.getOnErrorEvents().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return subscriber;
    }
}
