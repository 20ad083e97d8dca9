/*
 * Pairs one cell of text with the layout settings used to place it within a printed row. The
 * format is fixed at construction while the text can be replaced; ColumnFormat holds chainable
 * settings that are read back when a row's columns are laid out, for example by
 * PrinterHelper.getColumnStart.
 */
package com.youzan.cashier.support.model;

public class ColumnItem {
    final ColumnFormat format;
    private String text;

    public ColumnItem(String text, ColumnFormat format) {
        this.text = text;
        this.format = format;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ColumnFormat getFormat() {
        return format;
    }

    public static class ColumnFormat {
        private int scale = 1;
        private int offset = 0;
        private int padding = 0;
        private int alignment = 0; //0:left, 1:center, 2:right
        private int span = 1;
        private int lines = 1;
        private int multiplier = 1;

        public int getMultiplier() {
            return multiplier;
        }

        public ColumnFormat setSpan(int span) {
            this.span = span;
            return this;
        }

        public int getScale() {
            return scale;
        }

        public ColumnFormat setScale(int scale) {
            this.scale = scale;
            return this;
        }

        public int getSpan() {
            return span;
        }

        public ColumnFormat setAlignment(int alignment) {
            this.alignment = alignment;
            return this;
        }

        public int getPadding() {
            return padding;
        }

        public int getAlignment() {
            return alignment;
        }

        public int getLines() {
            return lines;
        }

        public int getOffset() {
            return offset;
        }
    }

}
