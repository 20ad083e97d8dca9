/*
 * Labels x-axis positions with a day taken from a map of integer positions to timestamps. The axis
 * value is rounded to the nearest key, so 2.6 reads key 3, and the stored value is formatted with
 * the pattern "dd". Positions with no entry get an empty label.
 */
package com.youzan.cashier.core.charts.formatter;

import android.util.SparseArray;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.youzan.cashier.base.utils.DateUtil;

public class IncomeXValueFormatter implements AxisValueFormatter {
    private SparseArray<Long> dateMap;

    public IncomeXValueFormatter(SparseArray dateMap) {
        this.dateMap = dateMap;
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }

    @Override
    public String getFormattedValue(float v, AxisBase axisBase) {
        if (dateMap.get(Math.round(v)) != null) {
            return DateUtil.format(dateMap.get(Math.round(v)), "dd");
        }
        return "";
    }
}
