package com.youzan.bizperm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.youzan.bizperm.annotations.CheckForEnable;
import com.youzan.bizperm.annotations.CheckForVisible;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BizPermTest {

    static class Screen {
        @CheckForVisible(125000L)
        View refund;
        @CheckForVisible(200200L)
        View report;
        @CheckForEnable(100100L)
        View discount;
        @CheckForEnable(200200L)
        View print;
    }

    @Test
    public void viewsOfACashierShowAndEnableByPermission() {
        Context context = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(PermVerifier.class, "instance", null);
        PermVerifier.init(context, Biz.CASHIER);
        PermVerifier.getInstance().saveSession("1001", "42", BizSession.Role.CASHIER);
        Screen screen = new Screen();
        screen.refund = new View(context);
        screen.report = new View(context);
        screen.discount = new View(context);
        screen.print = new View(context);
        screen.report.setVisibility(View.GONE);
        screen.print.setEnabled(false);

        BizPerm.applyPermChecks(screen);

        assertEquals(View.GONE, screen.refund.getVisibility());
        assertEquals(View.VISIBLE, screen.report.getVisibility());
        assertFalse(screen.discount.isEnabled());
        assertTrue(screen.print.isEnabled());
    }
}
