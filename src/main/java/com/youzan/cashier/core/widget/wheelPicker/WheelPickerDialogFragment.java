/*
 * A DialogFragment that shows a BaseWheelPicker with a confirm button. newInstance keeps the data,
 * start positions and callbacks in plain fields, not in arguments. onCreateDialog inflates the
 * layout, builds the wheels from those fields and creates the dialog through DialogUtil, using the
 * activity captured during attach. Confirming hands the current positions to the result callback.
 */
package com.youzan.cashier.core.widget.wheelPicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 以对话框形式展示的滚轮选择器
 */
public class WheelPickerDialogFragment extends DialogFragment {

    private BaseWheelPicker wheelPicker;
    /**
     * Set in onAttach(Activity), which the support Fragment's onAttach(Context) calls when the
     * fragment is hosted in an activity; used to inflate and build the dialog.
     */
    private Activity activity;

    private List<List<String>> data;
    private int[] selectPositions;
    private WheelPickerResultCallBack resultCallBack;
    private List<BaseWheelPicker.WheelPickerSelectCallBack> selectCallbacks = new ArrayList<>();

    public static WheelPickerDialogFragment newInstance(@NonNull List<List<String>> data, int[] selectPositions,
                                                        WheelPickerResultCallBack callBack, BaseWheelPicker.WheelPickerSelectCallBack... selectCallbacks) {
        WheelPickerDialogFragment fragment = new WheelPickerDialogFragment();
        fragment.data = data;
        fragment.selectPositions = selectPositions;
        fragment.resultCallBack = callBack;
        // The varargs are copied into the list; with none, BaseWheelPicker's bounds check skips
        // every selection event.
        for (int i = 0; i < selectCallbacks.length; i++)
            fragment.selectCallbacks.add(selectCallbacks[i]);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
            // 数据与回调无法随系统重建恢复，重建时直接关闭
            setShowsDialog(false);
            dismiss();
        }
    }

    /**
     * Valid only after onCreateDialog has run; before that wheelPicker is null.
     */
    public void updateData(List<List<String>> data, int[] selectPositions) {
        wheelPicker.updateWheels(data, selectPositions);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View customView = View.inflate(activity, R.layout.view_layout_wheel_picker_dialog, null);

        wheelPicker = (BaseWheelPicker) customView.findViewById(R.id.wheel_picker);
        wheelPicker.setupWheelPickers(data, selectPositions, selectCallbacks);

        return DialogUtil.createDialog(activity, customView, null, getString(R.string.confirm),
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (resultCallBack != null) {
                            // The positions are read when the confirm button is clicked, so they
                            // reflect the wheels' final state.
                            resultCallBack.onResult(wheelPicker.getSelectPositions());
                        }
                    }
                }, null, true);
    }


    public interface WheelPickerResultCallBack {
        void onResult(int[] poss);
    }
}
