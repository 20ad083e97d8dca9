package com.youzan.cashier.goods.common;

import android.content.Context;
import android.os.Looper;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.http.entity.ProductEntity;
import com.youzan.cashier.core.http.entity.ProductSyncResult;
import com.youzan.cashier.core.http.entity.TimeLimitedDisEntity;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.provider.sync.RemoteManager;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.provider.table.CategoryDao;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.provider.table.ProductDao;
import com.youzan.cashier.goods.common.service.ProductSyncTask;
import com.youzan.cashier.server.CashierServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** App start → module-init broadcast → goods receiver registers its sync parts → products and categories sync. */
@RunWith(RobolectricTestRunner.class)
public class ProductSyncTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street")
            .addCategory("13800000000", "c1", "Drinks", null)
            .addCategory("13800000000", "c2", "Tea", "c1")
            .addProduct("13800000000", "Green tea", "c2", 800)
            .addProduct("13800000000", "Cola", "c1", 300);

    @Rule
    public final ExternalResource running = running(server);

    @Test
    public void productsAndCategoriesSyncIntoTheTablesOnceAndAServerErrorStoresNothing() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        shadowOf(Looper.getMainLooper()).idle(); // delivers the module-init broadcast
        logInAndSelectShop(app);
        DaoSession session = app.getSession();
        final RemoteManager manager = RemoteManager.getInstance();

        server.setDown(true);
        manager.syncClasses(Category.class, ProductEntity.class);
        waitFor(() -> !manager.isRunning(Category.class, ProductEntity.class));
        assertEquals(0, session.getProductDao().count());
        assertEquals(0, session.getCategoryDao().count());

        server.setDown(false);
        manager.syncClasses(Category.class, ProductEntity.class);
        waitFor(() -> !manager.isRunning(Category.class, ProductEntity.class));
        Product tea = session.getProductDao().queryBuilder().where(ProductDao.Properties.Name.eq("Green tea")).unique();
        assertEquals("c2", tea.getCategoryId());
        assertEquals(2, session.getProductDao().count());
        assertEquals(2, session.getSKUDao().count());
        Category teaCategory = session.getCategoryDao().queryBuilder()
                .where(CategoryDao.Properties.Name.eq("c2")).unique();
        assertEquals("Tea", teaCategory.getRemark());
        assertEquals("Drinks", teaCategory.getParent().getRemark());

        // the same products again replace their rows (keyed by product id)
        manager.syncClasses(Category.class, ProductEntity.class);
        waitFor(() -> !manager.isRunning(Category.class, ProductEntity.class));
        assertEquals(2, session.getProductDao().count());
        assertEquals(2, session.getSKUDao().count());

        // a later sync asks only for what changed after the stored version: the row dropped here stays away
        session.getProductDao().delete(tea);
        server.addProduct("13800000000", "Lemonade", "c1", 500);
        manager.syncClasses(Category.class, ProductEntity.class);
        waitFor(() -> !manager.isRunning(Category.class, ProductEntity.class));
        assertEquals(Arrays.asList("Cola", "Lemonade"), names(session.getProductDao().queryBuilder()
                .orderAsc(ProductDao.Properties.ProductId).list()));

        // the shop's running time-limited discount syncs with the price it gives; an ended one does not
        long now = System.currentTimeMillis() / 1000;
        server.addTimeLimitedDiscount("13800000000", "Cola", 1, 80, now - 3600, now + 3600)
                .addTimeLimitedDiscount("13800000000", "Lemonade", 2, 100, now - 7200, now - 3600);
        manager.syncClasses(TimeLimitedDisEntity.class);
        waitFor(() -> !manager.isRunning(TimeLimitedDisEntity.class) && session.getTimeLimitedDiscountDao().count() > 0);
        assertEquals(240L, (long) session.getTimeLimitedDiscountDao().queryBuilder().unique().getDiscountPrice());
    }

    @Test
    public void aPageEndsAtItsDeadlineAndTheNextPageStartsThere() throws Exception {
        logInAndSelectShop(BaseApplication.getInstance());
        ProductSyncResult first = SignedInServer.await(new ProductSyncTask().fetchProductSyncPage(null, 1));
        assertEquals(1, first.getHasMore());
        assertEquals(first.getProductEntities().get(0).getUpdateTime(), first.getDeadLine());

        ProductSyncResult next = SignedInServer.await(new ProductSyncTask().fetchProductSyncPage(String.valueOf(first.getDeadLine()), 1));
        assertEquals(0, next.getHasMore());
        assertEquals("Cola", next.getProductEntities().get(0).getName());
    }

    private static List<String> names(List<Product> products) {
        List<String> names = new ArrayList<>();
        for (Product product : products) {
            names.add(product.getName());
        }
        return names;
    }

    /** Shop 1 (kept for the tests that import it from here). */
    public static void logInAndSelectShop(Context context) throws Exception {
        SignedInServer.logInAndSelectShop(context, 1);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        SignedInServer.waitFor(condition);
    }
}
