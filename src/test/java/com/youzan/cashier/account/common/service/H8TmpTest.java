package com.youzan.cashier.account.common.service;

import android.os.Looper;
import com.youzan.cashier.server.CashierServer;
import com.youzan.normandy.account.NormandyAccount;
import com.youzan.normandy.account.http.response.LoginResponse;
import com.youzan.mobile.zannet.exception.NetException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H8TmpTest {
    @Test
    public void run() throws Exception {
        CashierServer server = new CashierServer().addAccount("138", "pw", "A");
        server.start();
        NormandyAccount.setInstance(new NormandyAccount.Builder(RuntimeEnvironment.getApplication()).setDeviceId("d").build());
        final Object[] r = new Object[2];
        new LogActionTask().login("138", "x").subscribe(v -> r[0] = v, e -> r[1] = e);
        for (int i = 0; i < 100 && r[0] == null && r[1] == null; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("WRONG: " + r[0] + " " + r[1]);
        r[0] = r[1] = null;
        new LogActionTask().login("138", "pw").subscribe(v -> r[0] = v, e -> r[1] = e);
        for (int i = 0; i < 100 && r[0] == null && r[1] == null; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("RIGHT: " + (r[0] == null ? null : ((LoginResponse) r[0]).adminId) + " " + r[1]);
        System.out.println("SKEY " + NormandyAccount.getInstance().getAccountStore().getSKey());
        r[0] = r[1] = null;
        new LogActionTask().signOut2().subscribe(v -> r[0] = v, e -> r[1] = e);
        for (int i = 0; i < 100 && r[0] == null && r[1] == null; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("LOGOUT: " + r[0] + " " + r[1] + " " + (r[1] instanceof NetException ? ((NetException) r[1]).code : 0));
        server.shutdown();
    }
}
