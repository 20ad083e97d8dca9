/*
 * Sets up a bar chart for income with a bare look: no description or no-data text, no legend, no y
 * axes, no grid lines, the x axis at the bottom, and a one-second animation on both axes. setData
 * clamps negative values and applies a fixed color and bar width, and attaching a marker view or a
 * date label formatter also turns fit-bars back on.
 */
package com.youzan.cashier.core.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.youzan.cashier.core.charts.formatter.IncomeXValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class IncomeChart extends BarChart{

    public IncomeChart(Context context) {
        super(context);
    }

    public IncomeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IncomeChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // The superclass sets up the axes and legend first, so they exist before they are styled
        // below.
        super.init();
        //chart title 文字
        setNoDataText(null);
        setNoDataTextDescription(null);
        setDescription(null);

        //触摸
        setPinchZoom(false);

        //画背景
        setDrawGridBackground(false);

        //x 轴
        XAxis xl = getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setDrawAxisLine(false);

        //y 轴
        getAxisLeft().setEnabled(false);
        getAxisRight().setEnabled(false);

        getAxisLeft().setDrawGridLines(false);

        //Legend
        getLegend().setEnabled(false);

        // Extra space in dp around the plot: 35 on the left, top and right, none at the bottom.
        setExtraOffsets(35,35,35,0);

        //阴影
        setDrawBarShadow(false);

        animateXY(1000, 1000);
    }

    /**
     * A null list leaves the current data untouched. Entries are edited in place, so a value of
     * -12.5 also becomes 0 in the caller's list.
     */
    public void setData(List<BarEntry> yVals) {

        if (null != yVals) {
            //值<0 则为0
            for (BarEntry entry:yVals) {
                if (entry.getY() < 0) {
                    entry.setY(0f);
                }
            }

            // y轴数据集合
            BarDataSet set1 = new BarDataSet(yVals, "");
            set1.setColor(Color.rgb(238, 153, 0));
            set1.setDrawValues(false);
            set1.setHighLightColor(Color.argb(178, 255, 221, 178));

            // 添加默认数据集合
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            // Measured in x-axis units, so with one entry per integer x a bar fills 38% of its
            // slot.
            data.setBarWidth(0.38f);
            setData(data);
            // Pads half a bar width on both ends of the x range so the edge bars are drawn whole.
            setFitBars(true);

            setScaleEnabled(false);
            invalidate();
        }
    }

    @Override
    public void setMarkerView(MarkerView v) {
        super.setMarkerView(v);
        setFitBars(true);
    }

    public void setXValueFormatter(SparseArray<Long> dateMap) {
        getXAxis().setValueFormatter(new IncomeXValueFormatter(dateMap));
        setFitBars(true);
    }
}
