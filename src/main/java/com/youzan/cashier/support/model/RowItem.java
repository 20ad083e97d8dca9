/*
 * Renders a row of columns as GB2312 text through PrintUtil, choosing the layout by protocol. TSPL
 * printers get PrintUtil.formatColumns; every other protocol gets formatWrappedColumns, which
 * fills the builder from the paper type and the format's align value.
 */
package com.youzan.cashier.support.model;

import android.util.Log;

import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.utils.PrintUtil;

import java.util.ArrayList;
import java.util.List;

public class RowItem implements IPrintItem {

    protected List<ColumnItem> columns = new ArrayList<>();

    public RowItem addColumn(ColumnItem item) {
        columns.add(item);
        return this;
    }

    @Override
    public byte[] toPrintBytes(IPrinter.PagerType type, Class<? extends IPrinter> printerClass, Format format, IPrinter.Protocol protocol) {
        StringBuilder sb = new StringBuilder();
        byte[] bytes;

        try {

            if (protocol.equals(IPrinter.Protocol.TSPL)) {
                String content = PrintUtil.formatColumns(columns, type);
                Log.i("RowItem", "content is " + content);
                bytes = content.getBytes("GB2312");
            } else {
                // A missing format gives 1.
                int align = format == null ? 1 : format.getAlign();
                PrintUtil.formatWrappedColumns(columns, sb, type, align);
                bytes = sb.toString().getBytes("GB2312");
            }

        } catch (Exception e) {
            e.printStackTrace();
            bytes = new byte[0];
        }

        return bytes;
    }
}
