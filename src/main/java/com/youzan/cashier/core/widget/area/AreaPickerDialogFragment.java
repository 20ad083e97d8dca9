/*
 * Dialog that hosts a WheelAreaPicker filled with region data, optionally moved to the current
 * address's district first. When confirm is pressed it hands the chosen province, city and
 * district to a callback. newInstance sets the data and the callback as plain fields rather than
 * fragment arguments, so they exist only on the instance it creates.
 */
package com.youzan.cashier.core.widget.area;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.RegionEntity;
import com.youzan.cashier.core.http.entity.StoreAddress;

public class AreaPickerDialogFragment extends DialogFragment {
    private ResultCallBack callback;
    private WheelAreaPicker picker;
    private Activity activity;
    private StoreAddress address;
    private RegionEntity regionData;

    public static AreaPickerDialogFragment newInstance(StoreAddress address,RegionEntity regionEntity,ResultCallBack callback) {
        AreaPickerDialogFragment fragment = new AreaPickerDialogFragment();
        fragment.callback = callback;
        fragment.address = address;
        fragment.regionData = regionEntity;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept for inflating the content view and building the dialog.
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 地区数据与回调无法随系统重建恢复，重建时直接关闭
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = View.inflate(activity, R.layout.view_layout_wheel_area_picker_dialog, null);
        picker = (WheelAreaPicker) content.findViewById(R.id.wheel_area_picker);
        // The wheels are filled before the preselection, because selectByAreaCode returns at once
        // when it has no region data.
        picker.setRegionData(regionData);
        if (address != null && address.getAddress() != null){
            picker.selectByAreaCode(address.getAreaCode());
        }

        return DialogUtil.createDialog(activity, content, null, getString(R.string.confirm), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        if (callback != null) {
                            // Builds a new StoreAddress from the wheel positions at the moment
                            // confirm is pressed.
                            callback.onAddressPicked(picker.getAddress());
                        }
                    }
                }, null, true);
    }

    public interface ResultCallBack {
        void onAddressPicked(StoreAddress address);
    }
}
