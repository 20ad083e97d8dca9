package com.youzan.cashier.main.mine.ui;

import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsTheInstalledVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0.0", ((ListItemTextView) activity.findViewById(R.id.about_version)).getHint());
    }
}
