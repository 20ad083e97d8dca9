package com.youzan.cashier.core.logic;

import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.task.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import rx.Observable;
import rx.Subscription;
import rx.observers.TestSubscriber;

import static com.youzan.cashier.core.http.task.PayTaskTest.createOrder;
import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RxOrderStatusTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @Test
    public void pollingReportsEachNewStatusOfTheOrder() throws Exception {
        String orderNo = createOrder(800);
        PayTask payTask = new PayTask();
        PayResult pay = await(payTask.payByDefaultChannel(orderNo, 800));

        TestSubscriber<Integer> statuses = new TestSubscriber<>();
        Subscription polling = Observable.create(new RxOrderStatus(orderNo, 50)).subscribe(statuses);
        waitFor(statuses, 1);
        await(payTask.reportPayResult(pay.payInfo.flowNo, "T0002", "622202******5678", 32, 1));
        waitFor(statuses, 2);
        polling.unsubscribe();

        assertEquals(Arrays.asList(15, 30), statuses.getOnNextEvents());
    }

    private static void waitFor(TestSubscriber<Integer> subscriber, int count) throws InterruptedException {
        for (int i = 0; i < 500 && subscriber.getOnNextEvents().size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
