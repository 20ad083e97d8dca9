package com.youzan.cashier.core.widget.area;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.RegionEntity;
import com.youzan.cashier.core.http.entity.StoreAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AreaPickerDialogFragmentTest {

    @Test
    public void picksTheDistrictOfTheGivenAreaCodeFromTheRegionsResource() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_AppCompat_Light);
        RegionEntity regions = new Gson().fromJson(new InputStreamReader(
                activity.getResources().openRawResource(R.raw.regions), "UTF-8"), RegionEntity.class);
        StoreAddress current = new StoreAddress();
        current.setAreaCode("440305");
        current.setAddressDetail("科技园");
        final StoreAddress[] picked = new StoreAddress[1];

        AreaPickerDialogFragment fragment = AreaPickerDialogFragment.newInstance(current, regions,
                new AreaPickerDialogFragment.ResultCallBack() {
                    @Override
                    public void onAddressPicked(StoreAddress address) {
                        picked[0] = address;
                    }
                });
        fragment.show(activity.getFragmentManager(), "area");
        activity.getFragmentManager().executePendingTransactions();
        ((AlertDialog) fragment.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("广东省 深圳市 南山区", picked[0].getAddress());
        assertEquals("440305", picked[0].getAreaCode());
    }
}
