/*
 * Builds one divider line: an optional text label centred in a run of repeated divider strings
 * that fills the paper width, encoded as GB2312 and ending in a newline. The widths come from
 * PrinterHelper, which counts non-ASCII characters as two columns and shrinks or widens the paper
 * width by a scale taken from the format.
 */
package com.youzan.cashier.support.model;

import android.text.TextUtils;

import com.youzan.cashier.support.core.BTPrinter;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.oem.tsf.TSFBasePrinter;

import java.io.UnsupportedEncodingException;

/**
 * 分割线
 */
public class DivideItem implements IPrintItem {
    final String divider;
    String text;

    /**
     * @param divider 分隔线字符，不能为空字符
     */
    public DivideItem(String divider) {
        // A null, empty or all-whitespace divider becomes a single space, so the divider is never
        // empty and the fill loop below always advances.
        if (divider == null || TextUtils.isEmpty(divider.trim())) {
            this.divider = " ";
        } else
            this.divider = divider;
    }

    /**
     * 分隔线中间填入的文字
     *
     * @param text 可以为空
     */
    public DivideItem setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    public byte[] toPrintBytes(IPrinter.PagerType type, Class<? extends IPrinter> printerClass, Format format, IPrinter.Protocol protocol) {
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(divider))
            return "\n".getBytes();
        // The format's align value serves as the scale; a null format or a negative value gives 1.
        // For TSF and Bluetooth printers 0 also becomes 1, while other printers keep 0, which
        // widens the paper width by half.
        int scale;
        //通过字体大小设置横向放大倍数.有特殊的打印机,需要规避
        if (TSFBasePrinter.class.isAssignableFrom(printerClass) || BTPrinter.class.isAssignableFrom(printerClass))
            scale = (format != null && format.getAlign() >= 0) ? format.getAlign() == 0 ? 1 : format.getAlign() : 1;
        else
            scale = ((format != null && format.getAlign() >= 0) ? format.getAlign() : 1);
        int textLen = TextUtils.isEmpty(text) ? 0 : PrinterHelper.getDisplayWidth(text);
        int divLen = PrinterHelper.getDisplayWidth(divider);
        int pageLen = PrinterHelper.getPaperWidth(type, scale, true);
        StringBuilder sb = textLen == 0 ? new StringBuilder() : new StringBuilder(text);
        int index = 0;
        // the divider is added after and before the text in turn
        while (index < pageLen - textLen) {
            sb.append(divider);
            index += divLen;
            if (index >= pageLen - textLen) {
                break;
            }
            sb.insert(0, divider);
            index += divLen;
        }
        try {
            // If GB2312 is unavailable, only a bare newline is printed.
            return (sb.toString() + "\n").getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return "\n".getBytes();
        }
    }
}
