/*
 * Formats every axis value with exactly two decimals, using a DecimalFormat built on each call, so
 * 3.456 becomes "3.46" and 7 becomes "7.00".
 */
package com.youzan.cashier.core.charts.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.text.DecimalFormat;

public class IncomeYValueFormatter implements AxisValueFormatter {

    @Override
    public int getDecimalDigits() {
        return 0;
    }

    @Override
    public String getFormattedValue(float v, AxisBase axisBase) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(v); // 保留 0.00
    }
}
