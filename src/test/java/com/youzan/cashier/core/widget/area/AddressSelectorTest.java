package com.youzan.cashier.core.widget.area;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.StoreAddress;
import com.youzan.cashier.core.web.StoreMapWebviewActivity;
import com.youzan.cashier.webview.ZanWebView;
import com.youzan.fringe.JsBridgeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import com.aigestudio.wheelpicker.WheelPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressSelectorTest {

    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    private AddressSelector selector;

    @Before
    public void setUp() {
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        // the identity-verification form, whose AddressSelector holds the city, detail and map views
        activity.setContentView(R.layout.shopverify_fragment_individual_first);
        selector = (AddressSelector) activity.findViewById(R.id.shop_verify_address_selector);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void pickingAnAreaOnTheWheelsFillsTheAddress() {
        selector.findViewById(R.id.address_selector_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelAreaPicker wheels = (WheelAreaPicker) dialog.findViewById(R.id.wheel_area_picker);
        ((WheelPicker) wheels.getChildAt(1)).selectItem(1);
        ((WheelPicker) wheels.getChildAt(2)).selectItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("浙江省 宁波市 鄞州区", selector.getAreaAddress());
        assertEquals("330212", selector.getAddress().getAreaCode());
    }

    @Test
    public void anOpenAreaPickerIsClosedWhenTheScreenIsRecreated() {
        selector.findViewById(R.id.address_selector_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // e.g. the screen is rotated while the picker is shown
        AppCompatActivity recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(recreated.getFragmentManager().findFragmentByTag("area_wheel"));
    }

    @Test
    public void anAddressGivenByItsAreaCodeAloneIsFilledWithTheAreaNamesAndPassesValidation() {
        StoreAddress address = new StoreAddress();
        address.setAreaCode("330212");
        address.setAddressDetail("天童北路 1 号");
        selector.setAddress(address);

        assertEquals("浙江省 宁波市 鄞州区", selector.getAreaAddress());
        assertTrue(selector.validateAddress());
        assertEquals("宁波市", selector.getAddress().getCity());
    }

    @Test
    public void addressChosenOnTheMapPageFillsTheSelector() {
        selector.findViewById(R.id.address_selector_map).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreMapWebviewActivity.class.getName(), next.getComponent().getClassName());

        StoreMapWebviewActivity map = Robolectric.buildActivity(StoreMapWebviewActivity.class, next).setup().get();
        ZanWebView page = (ZanWebView) map.findViewById(R.id.fragment_web_view);
        JsBridgeManager bridge = (JsBridgeManager) shadowOf(page).getJavascriptInterface(JsBridgeManager.INTERFACE_NAME);
        bridge.call("putData", "{\"page\":\"gaode_map_address\",\"data\":{\"province\":\"浙江省\",\"city\":\"杭州市\","
                + "\"district\":\"西湖区\",\"areaCode\":\"330106\",\"address\":\"文三路 1 号\",\"lat\":\"30.27\",\"lng\":\"120.13\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(map.isFinishing());
        assertEquals("浙江省 杭州市 西湖区", selector.getAreaAddress());
        assertEquals("文三路 1 号", selector.getDetailAddress());
        assertEquals("120.13", selector.getAddress().getLng());
    }
}
