package com.youzan.cashier.base.widget.inputfilter;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    @Test
    public void deletingAWholeDecimalAmountClearsTheField() {
        EditText count = new EditText(RuntimeEnvironment.getApplication());
        count.setFilters(new InputFilter[]{new DecimalInputFilter(6, 3)});
        count.setText("1.5");

        count.getText().delete(0, count.length());

        assertEquals("", count.getText().toString());
    }
}
