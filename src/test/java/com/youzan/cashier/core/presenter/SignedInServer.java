package com.youzan.cashier.core.presenter;

import android.content.Context;
import android.os.Looper;

import com.youzan.cashier.account.common.presenter.LoginPresenter;
import com.youzan.cashier.account.common.presenter.interfaces.ILoginContract;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.SelectShop;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.http.task.OrderTask;
import com.youzan.cashier.core.logic.ShopSelectProcessor;
import com.youzan.cashier.core.provider.sync.RemoteManager;
import com.youzan.cashier.server.CashierServer;
import com.youzan.cashier.shop.common.service.CashierShopTask;
import com.youzan.normandy.account.NormandyAccount;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server with one staff account, started once per test JVM (the app's clients keep their connections
 * to it), and the steps the tests share against a stand-in server: a sign-in through the Normandy account API as the
 * login screen does it, a login with a shop chosen, an order saved, a rule that runs a server for each test, and
 * waits on the main looper.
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
        signIn(MOBILE);
        return server;
    }

    /**
     * A rule that starts the given server before each test (before its @Before methods) and stops it after. After the
     * test it also empties RemoteManager, which lives once per process: the next test's app start registers its sync
     * parts again, and the last test's parts (holding that test's database) would run beside them.
     */
    public static ExternalResource running(final CashierServer server) {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                server.start();
            }

            @Override
            protected void after() {
                try {
                    server.stop();
                    for (String name : new String[]{"sources", "dests"}) {
                        Field field = RemoteManager.class.getDeclaredField(name);
                        field.setAccessible(true);
                        ((Map<?, ?>) field.get(RemoteManager.getInstance())).clear();
                    }
                    Field tasks = RemoteManager.class.getDeclaredField("runningClasses");
                    tasks.setAccessible(true);
                    ((List<?>) tasks.get(RemoteManager.getInstance())).clear();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /** Signs the account (password "secret") in through the Normandy account API of the running server. */
    public static void signIn(String mobile) throws Exception {
        await(NormandyAccount.getInstance().getNormandyAccountAPI().signIn(mobile, "secret"));
    }

    /** Logs in through the login presenter, binds the given shop as the shop screen does and saves it as chosen. */
    public static void logInAndSelectShop(final Context context, int shopId) throws Exception {
        final String[] adminId = new String[1];
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(new ILoginContract.ILoginView() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void onAdminIdReceived(String id) {
                adminId[0] = id;
            }
        });
        presenter.login(MOBILE, "secret");
        waitFor(() -> adminId[0] != null);
        SelectShop shop = await(new CashierShopTask().tempBindShop(1, Integer.parseInt(adminId[0]), shopId));
        new ShopSelectProcessor().saveSelectedShop(context, shop);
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
        return await(new OrderTask().createOrder(order));
    }

    /** The customer's wallet pays the QR code the cashier shows (shop or table card). */
    public static void customerPays(String qrUrl) throws IOException {
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(qrUrl).build()).execute().close();
    }

    /** Runs the main looper until the condition holds (the tasks answer on the main thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** The first item the observable gives, running the main looper until it comes; fails on an error. */
    public static <T> T await(Observable<T> observable) throws Exception {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        for (int i = 0; i < 500 && subscriber.getOnNextEvents().isEmpty() && subscriber.getOnErrorEvents().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        subscriber.assertNoErrors();
        return subscriber.getOnNextEvents().get(0);
    }
}
