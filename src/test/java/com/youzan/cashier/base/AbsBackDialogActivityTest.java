package com.youzan.cashier.base;

import static org.junit.Assert.assertTrue;

import android.content.res.TypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbsBackDialogActivityTest {

    public static class DialogScreen extends AbsBackDialogActivity {
        @Override
        public int getBaseLayoutId() {
            return com.youzan.cashier.core.R.layout.activity_abs_back;
        }

        @Override
        public int getContentLayoutId() {
            return 0;
        }
    }

    @Test
    public void showsTheBackScreenOverATranslucentWindow() {
        AbsBackActivityTest.initAppHolder();
        DialogScreen activity = Robolectric.buildActivity(DialogScreen.class).setup().get();

        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        assertTrue(a.getBoolean(0, false));
        a.recycle();
        assertTrue(activity.getToolbar().isShown());
    }
}
