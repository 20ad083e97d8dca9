package com.youzan.cashier.support.utils;

import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.model.ColumnItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PrintUtilTest {

    @Test
    public void columnsFillThePaperWidthByTheirAlignment() {
        StringBuilder sb = new StringBuilder();
        PrintUtil.formatWrappedColumns(Arrays.asList(
                new ColumnItem("单价", new ColumnItem.ColumnFormat().setAlignment(0)),
                new ColumnItem("数量", new ColumnItem.ColumnFormat().setAlignment(1)),
                new ColumnItem("金额", new ColumnItem.ColumnFormat().setAlignment(2))),
                sb, IPrinter.PagerType.PAGER_WIDTH_58, 1);

        assertEquals("单价       " + "   数量    " + "      金额" + "\n", sb.toString());
        assertEquals(32, StringUtil.getDisplayWidth(sb.toString().trim()));
    }

    @Test
    public void longTextWrapsAtThePaperWidth() {
        StringBuilder sb = new StringBuilder();
        PrintUtil.formatWrappedColumns(Collections.singletonList(
                new ColumnItem("0123456789012345678901234567890123456789", null)),
                sb, IPrinter.PagerType.PAGER_WIDTH_58, 1);

        assertEquals("01234567890123456789012345678901\n" + "23456789" + StringUtil.makeSpaces(24) + "\n", sb.toString());
    }
}
