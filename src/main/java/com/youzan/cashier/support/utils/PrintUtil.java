/*
 * Lays out rows of columns for two kinds of output. formatColumns writes TSPL TEXT and QRCODE
 * commands at pixel positions for labels, and formatWrappedColumns builds space-padded text lines
 * for receipts. Both treat the paper as twice PagerType.getWidth() display units wide. They share
 * that width out by each column's scale, which defaults to 1, using getTotalWeight,
 * getColumnWidthRatio and computeColumnWidth. Text that is too wide is wrapped or cut with an
 * ellipsis, depending on the format's padding value. The label path reads TSPLHelper's x and y
 * offsets and stores the new y, so each call places its row below the one before.
 */
package com.youzan.cashier.support.utils;

import android.text.TextUtils;

import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.model.ColumnItem;
import com.youzan.cashier.support.model.PrinterHelper;
import com.youzan.cashier.support.model.QrCodeItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PrintUtil {

    /**
     * Returns scale / weight rounded half-up to two decimals, or 1 / weight when the format is
     * null or its scale is not positive. With scales 2, 1 and 1 the weight is 4 and the ratios are
     * 0.50, 0.25 and 0.25. A zero weight makes the BigDecimal division throw ArithmeticException.
     */
    public static double getColumnWidthRatio(int weight, ColumnItem columnItem) {
        return columnItem.getFormat() != null && columnItem.getFormat().getScale() > 0
                ? new BigDecimal("1").multiply(new BigDecimal(String.valueOf(columnItem.getFormat().getScale()))).divide(new BigDecimal(String.valueOf(weight)), 2, BigDecimal.ROUND_HALF_UP).doubleValue()
                : new BigDecimal("1").divide(new BigDecimal(String.valueOf(weight)), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Multiplies the doubled pager width by ratio and rounds down, first taking away the format's
     * offset when there is a format. Width 40, ratio 0.25 and offset 2 give floor(20 - 2) = 18.
     */
    public static int computeColumnWidth(ColumnItem.ColumnFormat columnFormat, double ratio, IPrinter.PagerType pagerType) {
        return columnFormat == null ?
                (int) Math.floor(pagerType.getWidth() * 2 * ratio) :
                (int) Math.floor(pagerType.getWidth() * 2 * ratio - columnFormat.getOffset());
    }

    /**
     * The result is negative when str is wider than the column; makeSpaces then returns an empty
     * string.
     */
    private static int getPaddingLength(String str, int columnWidth) {
        int len = columnWidth - StringUtil.getDisplayWidth(str);
        return len;
    }

    /**
     * Each column adds its scale, or 1 when it has no format or its scale is 0.
     */
    public static int getTotalWeight(List<ColumnItem> items) {
        int weight = 0;

        for (ColumnItem columnItem : items) {
            if (columnItem.getFormat() != null && columnItem.getFormat().getScale() != 0) {
                weight += columnItem.getFormat().getScale();
            } else {
                weight += 1;
            }
        }

        return weight;
    }

    public static ColumnModel buildColumnModel(ColumnItem columnItem, int columnWidth, int startOffsetX, int startOffsetY) {
        List<String> texts = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        String[] eachTextToBuilder = null;

        if (columnItem.getFormat().getLines() == 1) {
            if (!TextUtils.isEmpty(columnItem.getText())) {
                if (columnItem.getText().contains("\n")) {
                    eachTextToBuilder = columnItem.getText().split("\n");
                } else {
                    eachTextToBuilder = new String[]{columnItem.getText()};
                }
            }
        } else if (columnItem.getFormat().getLines() == 2) {
            eachTextToBuilder = new String[]{columnItem.getText()};
        }

        if (eachTextToBuilder != null) {
            for (int i = 0; i < eachTextToBuilder.length; i++) {
                // The row width passed down is the column width scaled by the format's span
                // through PrinterHelper.scaleWidth.
                splitText(texts, eachTextToBuilder[i], PrinterHelper.scaleWidth(columnWidth, columnItem.getFormat().getSpan(), true), columnItem.getFormat());
            }
        }

        for (String text : texts) {
            if (columnItem.getFormat().getLines() == 1) {
                // PrinterHelper.getColumnStart gets the line's width and the full slot (offset
                // plus width). Its result is converted to pixels and added to the column's x.
                int lineOffsetX = startOffsetX + PrinterHelper.toPixels(PrinterHelper.getColumnStart(columnItem,
                        PrinterHelper.getTextWidth(text, columnItem.getFormat().getSpan(), false),
                        columnItem.getFormat().getOffset() + columnWidth));
                int increment = PrinterHelper.getCharWidth(columnItem.getFormat().getSpan());
                // span is used for both the x and the y magnification.
                builder.append(TSPLHelper.textCommand(lineOffsetX, startOffsetY, columnItem.getFormat().getSpan(), columnItem.getFormat().getSpan(), text));
                startOffsetY += increment;//text默认一行算高，连续并排的时候，高度倒的时候，能叠加;
            } else if (columnItem.getFormat().getLines() == 2) {
                int lineOffsetX = startOffsetX + PrinterHelper.toPixels(PrinterHelper.getColumnStart(columnItem, PrinterHelper.toRows(PrinterHelper.getDotWidth(columnItem.getFormat().getMultiplier())), columnItem.getFormat().getOffset() + columnWidth));
                // The QR code uses the format's multiplier as its cell width and a fixed error
                // level of M. Its x comes from its dot width converted with PrinterHelper.toRows.
                builder.append(TSPLHelper.qrCodeCommand(text, columnItem.getFormat().getMultiplier(), QrCodeItem.ErrorLevel.M, lineOffsetX, startOffsetY));
                startOffsetY += PrinterHelper.getDotWidth(columnItem.getFormat().getMultiplier());//qrcode下个位置需要一个QrCode类型的增量组件;
            }
        }

        return new ColumnModel(startOffsetY, builder.toString());
    }

    /**
     * Adds padding spaces according to alignment: 0 appends them, 2 prepends them, and 1 splits
     * them with the odd one after, so padding 5 gives 2 before and 3 after. A null format pads on
     * the right. Any other alignment value leaves the builder empty, so an empty string is
     * returned.
     */
    private static String padText(ColumnItem.ColumnFormat columnFormat, String text, int padding) {
        StringBuilder builder = new StringBuilder();

        if (columnFormat != null) {
            switch (columnFormat.getAlignment()) {
                case 0:
                    builder.append(text).append(StringUtil.makeSpaces(padding)).toString();
                    break;

                case 1:
                    if (padding % 2 == 0) {
                        builder.append(StringUtil.makeSpaces(padding / 2)).append(text).append(StringUtil.makeSpaces(padding / 2)).toString();
                    } else {
                        builder.append(StringUtil.makeSpaces(padding / 2)).append(text).append(StringUtil.makeSpaces(padding / 2 + 1)).toString();
                    }
                    break;

                case 2:
                    builder.append(StringUtil.makeSpaces(padding)).append(text).toString();
                    break;
            }
        } else {
            builder.append(text).append(StringUtil.makeSpaces(padding)).toString();
        }

        return builder.toString();
    }

    /**
     * Every column starts at TSPLHelper's current y, and x starts at its x offset and moves across
     * by each column's full slot. A null or empty list returns an empty string and leaves the y
     * offset unchanged.
     */
    public static String formatColumns(List<ColumnItem> columnItems, IPrinter.PagerType type) {
        String cmd = "";
        if (columnItems != null && columnItems.size() != 0) {
            StringBuilder builder = new StringBuilder();
            int weight = getTotalWeight(columnItems);
            int startOffsetX = TSPLHelper.getXOffset();
            List<ColumnModel> cols = new ArrayList<>();

            for (int i = 0; i < columnItems.size(); i++) {
                int startOffsetY = TSPLHelper.getYOffset();
                ColumnItem columnItem = columnItems.get(i);
                double ratio = getColumnWidthRatio(weight, columnItem);
                int width = computeColumnWidth(columnItem.getFormat(), ratio, type);
                // 新增列偏移
                int columnWidth = width + columnItem.getFormat().getOffset();
                ColumnModel col = buildColumnModel(columnItems.get(i), width, startOffsetX, startOffsetY);
                startOffsetX += PrinterHelper.toPixels(columnWidth);
                builder.append(col.content);
                cols.add(col);
            }

            // The next row starts below the lowest column, so several wrapped lines or a QR code
            // in one column push the whole row down.
            TSPLHelper.setYOffset(sortAndGetHeight(cols));
            cmd = builder.toString();
        }

        return cmd;
    }

    /**
     * Shares the line's unused display width among the columns, changing their texts in place,
     * then appends them with a newline after the last one. The share is split evenly using
     * padText's alignment rules, and the first columns each get one more space for the remainder.
     * For example, pager width 32 gives 64; with 50 used by 3 columns, 14 are left, so each gets 4
     * and the first two get 1 more. A line already 64 or wider gets no padding.
     */
    private static void padAndAppend(List<ColumnItem> columnItems, IPrinter.PagerType pagerType, StringBuilder builder, int fontSizeEnum) {
        int lineLen = 0;
        for (int i = 0; i < columnItems.size(); i++) {
            if (!TextUtils.isEmpty(columnItems.get(i).getText())) {
                lineLen += StringUtil.getDisplayWidth(columnItems.get(i).getText());
            }
        }

        if (pagerType.getWidth() * 2 > lineLen) {
            int entryLen = pagerType.getWidth() * 2 - lineLen;
            int avgLen = entryLen / columnItems.size(); //平均分的行
            int offsetLen = (entryLen - columnItems.size() * avgLen) % columnItems.size(); //重新分配剩余的空间

            for (int j = 0; j < columnItems.size(); j++) {
                columnItems.get(j).setText(padText(columnItems.get(j).getFormat(), columnItems.get(j).getText(), avgLen));
            }

            for (int k = 0; k < offsetLen; k++) {
                columnItems.get(k).setText(padText(columnItems.get(k).getFormat(), columnItems.get(k).getText(), 1));
            }
        }

        for (int k = 0; k < columnItems.size(); k++) {
            builder.append(columnItems.get(k).getText());
            if (k == columnItems.size() - 1) {
                builder.append("\n");
            }
        }

    }

    /**
     * @param result            拆分结果
     * @param str               要拆分的字符串
     * @param oneRowWidth       一行的宽度
     * @param columnItemFormats 变成结果后需要的对齐或填充方式
     */
    public static void splitText(final List<String> result, final String str, int oneRowWidth, ColumnItem.ColumnFormat columnItemFormats) {
        if (columnItemFormats.getLines() == 1) {
            if (StringUtil.getDisplayWidth(str) <= oneRowWidth) {
                result.add(str);
            } else {
                if (columnItemFormats.getPadding() == 0) {
                    int secondRowIndex = StringUtil.getCharIndexByWidth(oneRowWidth, str);
                    result.add(str.substring(0, secondRowIndex));
                    String remain = str.substring(StringUtil.getCharIndexByWidth(oneRowWidth, str), str.length());
                    splitText(result, remain, oneRowWidth, columnItemFormats);
                } else if (columnItemFormats.getPadding() == 3) {
                    String leftElements = StringUtil.truncateWithEllipsis(str, oneRowWidth, columnItemFormats.getSpan());
                    result.add(leftElements);
                }
            }
        } else if (columnItemFormats.getLines() == 2) {
            result.add(str);
        }
    }

    /**
     * Fits each column to its computed width and pads any text that fits. Text that is too wide is
     * cut at the width, and the rest goes to a tail row when padding is 0 or there is no format;
     * otherwise it is cut with an ellipsis at span 1. The head row goes through padAndAppend, and
     * the method then recurses on the tail row while any tail text is left. For example, width 10
     * and 12 ASCII characters print 10 on the first line and 2 on the next.
     */
    public static void formatWrappedColumns(List<ColumnItem> items, StringBuilder builder, IPrinter.PagerType pagerType, int fontSizeEnum) {
        if (items != null && items.size() != 0) {
            int weight = getTotalWeight(items);
            List<ColumnItem> headColumnItems = new ArrayList<>();
            List<ColumnItem> tailColumnItems = new ArrayList<>();
            boolean shouldTruncate = false;

            for (int k = 0; k < items.size(); k++) {
                ColumnItem item = items.get(k);
                int columnWidth = StringUtil.getDisplayWidth(item.getText());

                double ratio = getColumnWidthRatio(weight, item);

                int width = computeColumnWidth(item.getFormat(), ratio, pagerType);

                String rest = "";
                String copied;

                // A font size other than 1 is allowed only for a single column; its text is added
                // as is on one line, with no padding, wrapping or tail.
                if (fontSizeEnum != 1) {
                    shouldTruncate = true;
                    if (items.size() > 1) {
                        throw new IllegalArgumentException("不支持多列字体放大缩小");
                    }
                    copied = item.getText();
                } else {
                    if (columnWidth <= width) {
                        copied = padText(item.getFormat(), item.getText(), width - columnWidth);
                    } else {
                        if (item.getFormat() == null || item.getFormat().getPadding() == 0) {
                            int colLen = StringUtil.getCharIndexByWidth(width, item.getText());
                            copied = item.getText().substring(0, colLen);
                            copied = padText(item.getFormat(), copied, getPaddingLength(copied, width));

                            rest = item.getText().substring(StringUtil.getCharIndexByWidth(width, items.get(k).getText()), items.get(k).getText().length());
                        } else {
                            copied = StringUtil.truncateWithEllipsis(item.getText(), width, 1);
                            copied = padText(item.getFormat(), copied, getPaddingLength(copied, width));
                        }
                    }
                    // A column with nothing left still adds an empty tail entry, so the tail row
                    // keeps the same column positions.
                    tailColumnItems.add(new ColumnItem(rest, item.getFormat()));
                }

                headColumnItems.add(new ColumnItem(copied, item.getFormat()));
            }

            if (shouldTruncate) {
                if (headColumnItems != null && headColumnItems.size() > 0) {
                    ColumnItem firstColumnItem = headColumnItems.get(0);
                    builder.append(firstColumnItem.getText()).append("\n");
                }
            } else {
                padAndAppend(headColumnItems, pagerType, builder, fontSizeEnum);

                if (hasNonEmptyText(tailColumnItems)) {
                    formatWrappedColumns(tailColumnItems, builder, pagerType, fontSizeEnum);
                }
            }
        }
    }

    /**
     * Sorts cols from tallest to shortest, which reorders the caller's list, and returns the
     * largest height; cols must not be empty.
     */
    private static int sortAndGetHeight(List<ColumnModel> cols) {
        Collections.sort(cols, new Comparator<ColumnModel>() {
            @Override
            public int compare(ColumnModel columnModel, ColumnModel columnModel2) {
                return compareByHeight(columnModel, columnModel2);
            }

            public int compareByHeight(ColumnModel a, ColumnModel b) {
                return b.height - a.height;
            }
        });

        return cols.get(0).height;
    }

    private static boolean hasNonEmptyText(List<ColumnItem> items) {
        if (items != null && items.size() > 0) {
            for (ColumnItem item : items) {
                if (!TextUtils.isEmpty(item.getText())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * height is the y just below the column's last item, and content holds the column's TSPL
     * commands.
     */
    public static class ColumnModel {
        public int height;
        public String content;

        public ColumnModel(int height, String content) {
            this.height = height;
            this.content = content;
        }
    }
}
