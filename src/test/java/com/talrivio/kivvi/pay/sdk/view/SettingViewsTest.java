package com.talrivio.kivvi.pay.sdk.view;

import android.app.Activity;
import android.widget.EditText;

import com.talrivio.kivvi.pay.IKivviPayInterface;
import com.talrivio.kivvi.pay.KivviPayService;
import com.talrivio.kivvi.pay.sdk.bean.SettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingViewsTest {

    private static SettingItem item(String id, String... options) {
        SettingItem item = new SettingItem();
        item.settingType = "Pay";
        item.settingId = id;
        item.label = id;
        item.editable = true;
        item.options = options;
        return item;
    }

    @Test
    public void eachSettingViewSavesWhatIsChosen() {
        KivviPayService host = new KivviPayService();
        ShadowServiceManager.addBinderService("KivviPayService", IKivviPayInterface.class, host);
        ShadowServiceManager.setServiceAvailability("KivviPayService", true);
        Activity activity = Robolectric.setupActivity(Activity.class);

        ToggleLinear toggle = new ToggleLinear(activity, item("SignFree"));
        toggle.getTgButton().setChecked(true);
        assertEquals("Pay|SignFree|1", host.settings.get("Setting"));

        new InputLinearWithInt(activity, item("Timeout")).getmInputEt().setText("60");
        assertEquals("Pay|Timeout|60", host.settings.get("Setting"));

        SpinnerLinear spinner = new SpinnerLinear(activity, item("Channel", "YM", "TL"));
        activity.setContentView(spinner);
        spinner.getSpinner().setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Pay|Channel|TL", host.settings.get("Setting"));

        InputLinearWhitIP ip = new InputLinearWhitIP(activity, item("Host"));
        ((EditText) ip.getChildAt(0)).setText("192");
        ip.secondSegmentEt.setText("168");
        ip.thirdSegmentEt.setText("1");
        ip.fourthSegmentEt.setText("10");
        assertEquals("Pay|Host|192.168.1.10", host.settings.get("Setting"));
    }

    @Test
    public void anIpSegmentTakesNoFourthDigit() {
        KivviPayService host = new KivviPayService();
        ShadowServiceManager.addBinderService("KivviPayService", IKivviPayInterface.class, host);
        ShadowServiceManager.setServiceAvailability("KivviPayService", true);
        InputLinearWhitIP ip = new InputLinearWhitIP(Robolectric.setupActivity(Activity.class), item("Host"));
        ((EditText) ip.getChildAt(0)).setText("192");
        ip.secondSegmentEt.setText("168");
        ip.thirdSegmentEt.setText("1");
        ip.fourthSegmentEt.setText("100");
        ip.fourthSegmentEt.append("0");

        assertEquals("Pay|Host|192.168.1.100", host.settings.get("Setting"));
        assertEquals("100", ip.fourthSegmentEt.getText().toString());
    }
}
