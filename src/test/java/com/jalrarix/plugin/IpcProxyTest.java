package com.jalrarix.plugin;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;

import com.jalrarix.plugin.impl.APosPluginService;
import com.jalrarix.poscore.Cmd;
import com.jalrarix.poscore.cmdbridge.BinderCommClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IpcProxyTest {

    public interface Calculator {
        void init(HashMap<String, String> config) throws Exception;

        int add(int a, int b) throws Exception;
    }

    public static class CalculatorPlugin extends APosPlugin implements Calculator {
        public void init(HashMap<String, String> config) {
        }

        public int add(int a, int b) {
            return a + b;
        }
    }

    public static class CalculatorService extends APosPluginService {
        @Override
        public APosPlugin getPlugin() {
            return new CalculatorPlugin();
        }
    }

    @Test
    public void callRunsOnThePluginAndReturnsItsResult() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setPackagesForUid(Process.myUid(), "com.jalrarix.cashiercoreapp.plugin");
        final Calculator calculator = connect();

        assertEquals(5, (int) call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                calculator.init(new HashMap<String, String>());
                return calculator.add(2, 3);
            }
        }));
    }

    @Test
    public void callerOutsideTheCoreAppIsRefused() throws Exception {
        final Calculator calculator = connect();
        try {
            call(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    calculator.init(new HashMap<String, String>());
                    return 0;
                }
            });
            fail();
        } catch (java.util.concurrent.ExecutionException e) {
            assertEquals(IOException.class, e.getCause().getClass());
            assertEquals("服务通信失败", e.getCause().getMessage());
        }
    }

    @Test
    public void zeroArgumentCallIsAnswered() throws Exception {
        IpcProxyServer server = new IpcProxyServer(new CalculatorPlugin(), APosPlugin.class);
        Cmd r = server.dispatch(new Cmd(10000, "getSuportMethods", null));
        assertEquals(200, r.code);
    }

    private static Calculator connect() {
        CalculatorService service = Robolectric.setupService(CalculatorService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.example.calc", "com.example.calc.CalculatorService"), service.onBind(new Intent()));
        BinderCommClient client = new BinderCommClient("Calc", RuntimeEnvironment.getApplication(),
                "com.example.calc", ".CalculatorService", 100);
        return IpcProxy.newInstance("Calc", Calculator.class, client);
    }

    private static <T> T call(Callable<T> task) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<T> result = executor.submit(task);
            while (!result.isDone()) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            return result.get();
        } finally {
            executor.shutdown();
        }
    }
}
