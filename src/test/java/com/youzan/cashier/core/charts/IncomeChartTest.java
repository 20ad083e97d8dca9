package com.youzan.cashier.core.charts;

import android.util.SparseArray;

import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IncomeChartTest {

    @Test
    public void negativeIncomeIsDrawnAsZeroAndDaysLabelTheBars() {
        IncomeChart chart = new IncomeChart(RuntimeEnvironment.getApplication());
        List<BarEntry> entries = Arrays.asList(new BarEntry(0, -12.5f), new BarEntry(1, 30f));
        chart.setData(entries);

        assertEquals(0f, entries.get(0).getY(), 0f);
        assertEquals(30f, entries.get(1).getY(), 0f);
        assertEquals(entries, chart.getData().getDataSets().get(0).getValues());

        Calendar day = Calendar.getInstance();
        day.set(2018, Calendar.MARCH, 7, 12, 0);
        SparseArray<Long> dates = new SparseArray<>();
        dates.put(1, day.getTimeInMillis());
        chart.setXValueFormatter(dates);
        assertEquals("07", chart.getXAxis().getValueFormatter().getFormattedValue(1f, chart.getXAxis()));
        assertEquals("", chart.getXAxis().getValueFormatter().getFormattedValue(2f, chart.getXAxis()));
    }
}
