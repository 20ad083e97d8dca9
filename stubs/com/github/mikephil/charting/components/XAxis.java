/*
 * Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting, on JitPack only, served by no registry):
 * the members IncomeChart calls. It keeps the settings and the data; nothing is drawn.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }
}
