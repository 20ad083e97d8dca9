/*
 * Stand-in for AigeStudio WheelPicker (com.aigestudio.wheelpicker, on jcenter only, served by no registry): a View that
 * holds the item list and the current position; the look settings are kept but nothing is drawn.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    private List data = new ArrayList();
    private int currentItemPosition;
    private int visibleItemCount;
    private int itemTextSize;
    private int selectedItemTextColor;
    private int itemAlign;
    private boolean indicator;
    private int indicatorColor;
    private boolean atmospheric;
    private boolean curved;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelPicker(Context context) {
        super(context);
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        if (currentItemPosition >= this.data.size()) {
            currentItemPosition = 0;
        }
    }

    public void setSelectedItemPosition(int position) {
        currentItemPosition = Math.max(0, Math.min(position, data.size() - 1));
    }

    /**
     * 选中一项并通知监听者（滚动停止时的行为）
     */
    public void selectItem(int position) {
        setSelectedItemPosition(position);
        if (onItemSelectedListener != null && !data.isEmpty()) {
            onItemSelectedListener.onItemSelected(this, data.get(currentItemPosition), currentItemPosition);
        }
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
    }

    public void setItemAlign(int align) {
        itemAlign = align;
    }

    public void setIndicator(boolean hasIndicator) {
        indicator = hasIndicator;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    public void setAtmospheric(boolean hasAtmospheric) {
        atmospheric = hasAtmospheric;
    }

    public void setCurved(boolean isCurved) {
        curved = isCurved;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
