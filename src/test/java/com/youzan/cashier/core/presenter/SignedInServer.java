package com.youzan.cashier.core.presenter;

import android.os.Looper;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.http.task.OrderTask;
import com.youzan.cashier.server.CashierServer;
import com.youzan.normandy.account.NormandyAccount;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server with one staff account, started once per test JVM (the app's clients keep their connections
 * to it), and a sign-in through the Normandy account API as the login screen does it.
 */
public class SignedInServer {

    public static final String MOBILE = "13800000000";

    private static CashierServer server;

    /** The server, started on first use; each test signs in again (its app starts with empty preferences). */
    public static CashierServer signIn() throws Exception {
        if (server == null) {
            server = new CashierServer().addAccount(MOBILE, "secret", "Main Street");
            server.start();
        }
        final boolean[] signedIn = new boolean[1];
        NormandyAccount.getInstance().getNormandyAccountAPI().signIn(MOBILE, "secret")
                .subscribe(response -> signedIn[0] = true, Throwable::printStackTrace);
        waitFor(() -> signedIn[0]);
        return server;
    }

    /** An order of one product (price in fen per unit, amount in thousandths) saved on the server. */
    public static Order createOrder(String productName, long casePrice, int amount) throws Exception {
        Order order = new Order();
        order.products = new ArrayList<>();
        SaleItems item = new SaleItems();
        item.productName = productName;
        item.casePrice = casePrice;
        item.amount = amount;
        order.products.add(item);
        final Order[] created = new Order[1];
        new OrderTask().createOrder(order).subscribe(o -> created[0] = o);
        waitFor(() -> created[0] != null);
        return created[0];
    }

    /** Runs the main looper until the condition holds (the tasks answer on the main thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
