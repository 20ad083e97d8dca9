package com.jalrarix.poscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.jalrarix.cashiercoreapp.services.CoreAppService;
import com.jalrarix.pay.UnionPay.PosConfig;
import com.jalrarix.poscore.impl.PosCoreFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** Sale, query and void on the core app, as a host drives PosCore from a worker thread. */
@RunWith(RobolectricTestRunner.class)
public class PosCoreTest {
    private final IPosCallBack callback = new IPosCallBack() {
        @Override
        public void onResponse(int action, Object[] result) {
        }

        @Override
        public void onMessage(String s) {
        }
    };

    private static <T> T off(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return task.get();
    }

    @Test
    public void saleIsFoundByItsTraceAndVoidedOnce() throws Exception {
        CoreAppService coreApp = new CoreAppService();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(
                "cn.zenvavan.cashier", "com.jalrarix.cashiercoreapp.services.CoreAppService"), coreApp.binder);
        HashMap<String, String> modules = new HashMap<>();
        modules.put(PosConfig.KEY_PREFIX + "1100", "cn.zenvavan.cashier");
        modules.put(PosConfig.KEY_PREFIX + "1101", "com.jalrarix.cashiercoreapp.services.CoreAppService");
        final PosCore core = PosCoreFactory.create(RuntimeEnvironment.getApplication(), modules);
        coreApp.presentCard("6222021234567890");

        final PosCore.RXiaoFei sale = off(() -> core.consume("1250", new HashMap<String, String>(), callback));
        final HashMap<String, String> byTrace = new HashMap<>();
        byTrace.put("SystemTraceAuditNumber", sale.traceNumber);
        HashMap<String, String> found = off(() -> core.query(byTrace));
        PosCore.RXiaoFeiCheXiao cancel = off(() -> core.cancelConsume(sale.traceNumber, callback));

        assertEquals("1250", found.get("AmounOfTransactions"));
        assertEquals("6222021234567890", cancel.cardNumber);
        assertEquals(sale.traceNumber, cancel.fields.get("OriginalTraceNumber"));
        Exception again = off(() -> {
            try {
                core.cancelConsume(sale.traceNumber, callback);
                return null;
            } catch (Exception e) {
                return e;
            }
        });
        assertTrue(again instanceof PosTaskException);
    }
}
