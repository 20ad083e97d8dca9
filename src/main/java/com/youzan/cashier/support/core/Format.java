/*
 * Holds the layout settings for one print item, with setters that return the instance so calls can
 * be chained. AbsPrinter copies a list's Format for each item with clone and sets the mode before
 * the printer reads it: 0 for text, 1 for QR code and 2 for image. BTPrinter reads lineSpacing,
 * align, mode and typeface when building ESC commands.
 */
package com.youzan.cashier.support.core;

import android.graphics.Typeface;
import android.support.annotation.IntRange;

public class Format {
    private int style = 0;
    /**
     * Defaults to 1, while style and mode start at 0; BTPrinter reads align values 0 to 3 when
     * choosing the text style command.
     */
    private int align = 1;
    private int leftMargin;
    private int[] tabStops;
    private int lineSpacing;
    private int width;
    private int scale;
    private int mode = 0;
    private String label;
    private Typeface typeface;


    public int getAlign() {
        return align;
    }

    public Format setStyle(int style) {
        this.style = style;
        return this;
    }

    public Format setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public Format setLabel(String label) {
        this.label = label;
        return this;
    }

    public Format setTabStops(int[] tabStops) {
        this.tabStops = tabStops;
        return this;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public Format setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public Format setAlign(int align) {
        this.align = align;
        return this;
    }

    public int[] getTabStops() {
        return tabStops;
    }

    @Override
    public Object clone() {
        return new Format().setMode(getMode())
                .setLineSpacing(getLineSpacing())
                .setAlign(getAlign())
                .setStyle(getStyle())
                .setLeftMargin(getLeftMargin())
                .setTabStops(getTabStops())
                .setWidth(getWidth())
                .setScale(getScale())
                .setTypeface(getTypeface())
                .setLabel(getLabel());
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public Format setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
        return this;
    }

    public Format setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public Format setScale(@IntRange(from = 1) int scale) {
        this.scale = scale;
        return this;
    }

    public int getScale() {
        return scale;
    }

    public Format setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getWidth() {
        return width;
    }


    public int getMode() {
        return mode;
    }

    public int getStyle() {
        return style;
    }

}
