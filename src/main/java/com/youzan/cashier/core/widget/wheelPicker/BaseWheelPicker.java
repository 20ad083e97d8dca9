/*
 * Holds one WheelPicker for each data column, laid out side by side with equal widths and a fixed
 * style. setupWheelPickers has to run first to create the wheels. updateWheels then refills the
 * existing wheels by index, and getSelectPositions reads back where each wheel stands. A selection
 * on wheel i is forwarded to the callback at index i, if one exists.
 */
package com.youzan.cashier.core.widget.wheelPicker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.youzan.cashier.base.utils.DensityUtil;
import com.youzan.cashier.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向排列多个滚轮的选择控件
 */
public class BaseWheelPicker extends LinearLayout {

    /**
     * Wheels are only ever appended, in setupWheelPickers, and this list is never cleared.
     */
    private List<WheelPicker> wheelPickers = new ArrayList<>();
    private Context context;
    private List<WheelPickerSelectCallBack> selectCallbacks;
    /**
     * One params object is shared by every wheel: width 0 with weight 1 splits the width evenly,
     * with 5dp margins on each side.
     */
    private LayoutParams layoutParams;

    public BaseWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    /**
     * The index is captured by the listener so that each wheel reports its own column number.
     */
    private WheelPicker createWheelPicker(final int index) {
        WheelPicker wheelPicker = new WheelPicker(context);
        wheelPicker.setItemTextSize(DensityUtil.dip2px(context, 16.0));
        wheelPicker.setSelectedItemTextColor(ResourcesCompat.getColor(getResources(), R.color.text_normal, null));
        wheelPicker.setCurved(false);
        wheelPicker.setVisibleItemCount(5);
        wheelPicker.setIndicator(true);
        wheelPicker.setIndicatorColor(ResourcesCompat.getColor(getResources(), R.color.text_sub, null));
        wheelPicker.setAtmospheric(true);
        wheelPicker.setItemAlign(1);
        wheelPicker.setLayoutParams(layoutParams);
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The callback list is read when the event happens, so the list assigned after the
                // wheels are created still applies. Wheels beyond the end of the list report to no
                // one.
                if (selectCallbacks != null && index < selectCallbacks.size()) {
                    selectCallbacks.get(index).onWheelSelected(index, position);
                }
            }
        });
        addView(wheelPicker);
        return wheelPicker;
    }

    private void initLayout() {
        int margin = DensityUtil.dip2px(context, 5.0);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin, margin, margin);
        // Width 0 overrides the MATCH_PARENT given above, so the weight alone decides each wheel's
        // share of the width.
        layoutParams.width = 0;
        layoutParams.weight = (float) 1.0;
        setOrientation(HORIZONTAL);
    }

    /**
     * data must have no more columns than there are wheels, or get(i) throws. Missing positions
     * default to 0: with 3 columns and positions {2}, the wheels go to 2, 0 and 0. selectPositions
     * must be non-null.
     */
    public void updateWheels(@NonNull List<List<String>> data, int[] selectPositions) {
        for (int i = 0; i < data.size(); i++) {
            wheelPickers.get(i).setData(data.get(i));
            wheelPickers.get(i).setSelectedItemPosition(selectPositions.length > i ? selectPositions[i] : 0);
        }
    }

    /**
     * Each call appends new wheels, and the callbacks are stored after the loop.
     */
    public void setupWheelPickers(@NonNull List<List<String>> data, int[] selectPositions, List<WheelPickerSelectCallBack> callbacks) {
        for (int i = 0; i < data.size(); i++) {
            wheelPickers.add(createWheelPicker(i));
            wheelPickers.get(i).setData(data.get(i));
            wheelPickers.get(i).setSelectedItemPosition(selectPositions.length > i ? selectPositions[i] : 0);
        }
        this.selectCallbacks = callbacks;
    }

    public interface WheelPickerSelectCallBack {
        void onWheelSelected(int wheelIndex, int pickIndex);
    }

    /**
     * One entry per wheel in column order, read at the time of the call.
     */
    public int[] getSelectPositions() {
        int[] poss = new int[wheelPickers.size()];
        for (int i = 0; i < wheelPickers.size(); i++) {
            poss[i] = wheelPickers.get(i).getCurrentItemPosition();
        }
        return poss;
    }
}
