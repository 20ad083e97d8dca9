package com.youzan.cashier.syncard.ui;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.aigestudio.wheelpicker.WheelPicker;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.widget.wheelPicker.BaseWheelPicker;
import com.youzan.cashier.syncard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncCardCategoryPickTest {

    @Test
    public void categoryPickedOnTheWheelsFillsTheForm() throws Exception {
        SignedInServer.signIn();
        ShopInfo shop = new ShopInfo();
        shop.setShopName("Main Street");
        shop.setAvatar("https://img.example.com/logo.png");
        BaseSharedPreferences.getInstance().put("shop_info", shop);
        SyncCardServiceActivity activity = Robolectric.buildActivity(SyncCardServiceActivity.class).setup().get();
        // the picker opens once the server's categories are in
        openCategoryPicker(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        BaseWheelPicker wheels = (BaseWheelPicker) dialog.findViewById(R.id.wheel_picker);
        ((WheelPicker) wheels.getChildAt(0)).selectItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("零售 便利店", ((ListItemTextView) activity.findViewById(R.id.syncard_category)).getHint());
    }

    @Test
    public void anOpenCategoryPickerIsClosedWhenTheScreenIsRecreatedAndOpensAgainOnTap() throws Exception {
        SignedInServer.signIn();
        ShopInfo shop = new ShopInfo();
        shop.setShopName("Main Street");
        shop.setAvatar("https://img.example.com/logo.png");
        BaseSharedPreferences.getInstance().put("shop_info", shop);
        ActivityController<SyncCardServiceActivity> controller = Robolectric.buildActivity(SyncCardServiceActivity.class).setup();
        openCategoryPicker(controller.get());

        // e.g. the screen is rotated while the picker is shown
        SyncCardServiceActivity recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recreated.getSupportFragmentManager().findFragmentByTag("area_wheel"));

        openCategoryPicker(recreated);
    }

    private static void openCategoryPicker(SyncCardServiceActivity activity) throws Exception {
        FragmentManager fm = activity.getSupportFragmentManager();
        SignedInServer.waitFor(() -> fm.findFragmentById(R.id.syncard_container) instanceof CheckShopInfoFragment);
        activity.findViewById(R.id.btn_check_info).performClick();
        SignedInServer.waitFor(() -> fm.findFragmentById(R.id.syncard_container) instanceof SyncCardFirstFragment);
        SignedInServer.waitFor(() -> {
            if (fm.findFragmentByTag("area_wheel") != null) {
                return true;
            }
            activity.findViewById(R.id.syncard_category).performClick();
            return false;
        });
    }
}
