package com.youzan.cashier.goods.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.task.CategoryTask;
import com.youzan.cashier.goods.common.service.ProductSyncTask;
import com.youzan.cashier.core.http.entity.ProductEntity;
import com.youzan.cashier.core.provider.sync.RemoteManager;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.provider.table.ProductDao;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChoosePicAddProduct;
import com.youzan.cashier.goods.R;
import com.youzan.cashier.order.placeorder.ui.PlaceOrderActivity;
import com.youzan.cashier.server.CashierServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.youzan.cashier.core.presenter.SignedInServer.logInAndSelectShop;
import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods management: the synced goods of the chosen category, and a new product added from there. */
@RunWith(RobolectricTestRunner.class)
public class ManageGoodsActivityTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street")
            .addCategory("13800000000", "c1", "Drinks", null)
            .addProduct("13800000000", "Cola", "c1", 300);

    @Rule
    public final ExternalResource running = running(server);

    private ManageGoodsActivity manage;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        shadowOf(Looper.getMainLooper()).idle(); // module init: the goods sync parts register
        logInAndSelectShop(app, 1);
        RemoteManager manager = RemoteManager.getInstance();
        manager.syncClasses(Category.class, ProductEntity.class);
        waitFor(() -> !manager.isRunning(Category.class, ProductEntity.class));
        manage = Robolectric.buildActivity(ManageGoodsActivity.class).setup().get();
        list = manage.findViewById(R.id.list_view);
        waitFor(() -> list.getChildCount() == 1);
    }

    private AddGoodsActivity addGoods(String name, String price, String code) {
        manage.findViewById(R.id.btn_manage_product_positive).performClick();
        Intent intent = shadowOf(manage).getNextStartedActivity();
        assertEquals("c1", intent.getStringExtra("category"));
        AddGoodsActivity add = Robolectric.buildActivity(AddGoodsActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.goods_add_name)).setText(name);
        ((EditText) add.findViewById(R.id.goods_add_price)).setText(price);
        ((EditText) add.findViewById(R.id.goods_add_code)).setText(code);
        add.findViewById(R.id.goods_add_save).performClick();
        return add;
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.tv_price)).getText());
        }
        return rows;
    }

    @Test
    public void aNewProductIsSavedAndListedUnderItsCategory() throws Exception {
        AddGoodsActivity add = addGoods("Green tea", "8", "6901234567892");
        waitFor(add::isFinishing);
        waitFor(() -> list.getChildCount() == 2);

        assertEquals("Green tea ¥8.00/件", rows().get(1));
        Product tea = BaseApplication.getInstance().getSession().getProductDao().queryBuilder()
                .where(ProductDao.Properties.Name.eq("Green tea")).unique();
        assertEquals("6901234567892", tea.getBarcode());
        assertEquals("c1", tea.getCategoryId());
    }

    @Test
    public void aBarcodeTakenByAnotherProductIsRefused() throws Exception {
        waitFor(addGoods("Green tea", "8", "6901234567892")::isFinishing);
        waitFor(() -> list.getChildCount() == 2);

        AddGoodsActivity again = addGoods("Black tea", "9", "6901234567892");
        waitFor(() -> "商品条码已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(2, BaseApplication.getInstance().getSession().getProductDao().count());
    }

    @Test
    public void batchDeleteDropsTheCheckedGoodsAndAProductWithoutUnitShowsTheDefaultOne() throws Exception {
        waitFor(addGoods("Green tea", "8", "6901234567892")::isFinishing);
        waitFor(() -> list.getChildCount() == 2);

        manage.findViewById(R.id.btn_manage_product_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the rows bind again with their check boxes
        list.getChildAt(1).performClick();
        manage.findViewById(R.id.btn_manage_product_positive).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> list.getChildCount() == 1);
        assertEquals(Collections.singletonList("Cola ¥3.00/件"), rows());
        assertEquals(1, BaseApplication.getInstance().getSession().getProductDao().count());
    }

    /** Adds a category from the manage screen's add button and waits until the list holds {@code rows}. */
    private RecyclerView addCategory(String name, int rows) throws Exception {
        manage.findViewById(R.id.btn_manage_category_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView categories = manage.findViewById(R.id.typeRecyclerView);
        waitFor(() -> categories.getChildCount() == rows);
        assertEquals(name, ((TextView) categories.getChildAt(rows - 1).findViewById(R.id.tv_typename)).getText().toString());
        assertEquals(rows, BaseApplication.getInstance().getSession().getCategoryDao().count());
        return categories;
    }

    /** Long-presses the category at {@code row}, confirms, and waits until the list has lost that row. */
    private static void deleteCategory(RecyclerView categories, int row) throws Exception {
        int left = categories.getChildCount() - 1;
        categories.getChildAt(row).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> categories.getChildCount() == left);
    }

    @Test
    public void aNewCategoryJoinsTheCategoryListOnceAndLeavesItOnDelete() throws Exception {
        addCategory("Snacks", 2);
        RecyclerView categories = addCategory("Sweets", 3);

        // a long press deletes it; one added after the delete gets an id of its own (not Sweets') and can be deleted
        deleteCategory(categories, 1);
        addCategory("Flowers", 3);
        deleteCategory(categories, 2);
        deleteCategory(categories, 1);
        assertEquals("Drinks", ((TextView) categories.getChildAt(0).findViewById(R.id.tv_typename)).getText().toString());
        assertEquals(1, BaseApplication.getInstance().getSession().getCategoryDao().count());

        // Drinks holds Cola: its delete is refused, and after a sync the order screen still adds Cola
        categories.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "该分类下有商品，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, categories.getChildCount());
        RemoteManager.getInstance().syncClasses(Category.class, ProductEntity.class);
        waitFor(() -> !RemoteManager.getInstance().isRunning(Category.class, ProductEntity.class));
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo()); // the scanner's beep
        PlaceOrderActivity placeOrder = Robolectric.buildActivity(PlaceOrderActivity.class).setup().get();
        RecyclerView goods = placeOrder.findViewById(R.id.list_view);
        waitFor(() -> goods.getChildCount() == 1);
        goods.getChildAt(0).findViewById(R.id.ordinary_selector_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3.00", ((TextView) placeOrder.findViewById(R.id.tv_total_price)).getText().toString());
    }

    @Test
    public void anOffShelfProductDeletedFromItsDetailLeavesTheList() throws Exception {
        list.getChildAt(0).performClick();
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        ((android.widget.CheckBox) detail.findViewById(R.id.goods_detail_on_sale)).setChecked(false);
        ProductDao products = BaseApplication.getInstance().getSession().getProductDao();
        waitFor(() -> { products.detachAll(); return products.loadAll().get(0).getStatus() == 10; });

        detail.findViewById(R.id.goods_detail_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        waitFor(() -> list.getChildCount() == 0);
        assertEquals(0, products.count());
        assertEquals(0, BaseApplication.getInstance().getSession().getSKUDao().count());
    }

    @Test
    public void goodsDetailChangesNamePricePictureAndSpecSkus() throws Exception {
        list.getChildAt(0).performClick();
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        ((EditText) detail.findViewById(R.id.goods_detail_name)).setText("Cola Zero");
        ((EditText) detail.findViewById(R.id.goods_detail_price)).setText("3.5");

        File picture = File.createTempFile("cola", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7, (byte) 0xFF, (byte) 0xD9});
        ChoosePicAddProduct chosen = new ChoosePicAddProduct(); // what the image picker hands back
        chosen.setPictures(Collections.singletonList(picture.getPath()));
        RxBus.getInstance().post(chosen);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog upload = ShadowDialog.getLatestDialog();
        waitFor(() -> !upload.isShowing());

        // the new shop has no specs: the spec dialog adds 杯型 大杯 and 小杯, and lists them again each time
        detail.findViewById(R.id.goods_detail_sku).performClick();
        for (String value : new String[]{"大杯", "小杯"}) {
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
            ViewGroup fields = (ViewGroup) ((ViewGroup) add.findViewById(R.id.custom)).getChildAt(0);
            ((EditText) fields.getChildAt(0)).setText("杯型");
            ((EditText) fields.getChildAt(1)).setText(value);
            add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != add
                    && ShadowDialog.getLatestDialog().isShowing());
        }
        AlertDialog specs = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, specs.getListView().getCount());
        shadowOf(specs.getListView()).performItemClick(0);
        shadowOf(specs.getListView()).performItemClick(1);
        specs.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView skus = detail.findViewById(R.id.goods_detail_skus);
        waitFor(() -> skus.getText().toString().split("\n").length == 2);
        assertTrue(skus.getText().toString(), skus.getText().toString().matches("大杯 YZ\\d+\n小杯 YZ\\d+"));

        detail.findViewById(R.id.goods_detail_save).performClick();
        waitFor(detail::isFinishing);
        waitFor(() -> rows().equals(Collections.singletonList("Cola Zero ¥3.50/件")));
        Product cola = BaseApplication.getInstance().getSession().getProductDao().queryBuilder()
                .where(ProductDao.Properties.Name.eq("Cola Zero")).unique();
        assertEquals(2, cola.getSkus2().size());
        assertEquals("小杯", cola.getSkus2().get(1).joinValues("/"));
        assertEquals(350L, (long) cola.getSkus2().get(1).getPrice());
        assertEquals(5, new OkHttpClient().newCall(new Request.Builder().url(cola.getPhotoUrl()).build()).execute().body().bytes().length);
    }
}
