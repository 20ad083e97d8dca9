/*
 * Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting, on JitPack only, served by no registry):
 * the members IncomeChart calls. It keeps the settings and the data; nothing is drawn.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected AxisValueFormatter mAxisValueFormatter;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setValueFormatter(AxisValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public AxisValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }
}
