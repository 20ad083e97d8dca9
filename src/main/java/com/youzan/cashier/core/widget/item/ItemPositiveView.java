/*
 * A row with a hint label and an action button whose enabled state and background color change
 * together. Clicks reach an optional listener through PositiveClickListener.
 */
package com.youzan.cashier.core.widget.item;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemPositiveView extends RelativeLayout {

    private static final int primaryColor = Color.parseColor("#0983F6");
    private static final int overlayColor = Color.parseColor("#190983F6");

    private TextView button;

    private TextView hintView;

    @ColorInt
    private int enabledColor;
    @ColorInt
    private int disabledColor;


    /**
     * Stays null until setListener is called; PositiveClickListener checks it on each click.
     */
    ItemPositiveViewListener listener;
    public void setListener(ItemPositiveViewListener listener) {
        this.listener = listener;
    }

    public interface ItemPositiveViewListener {
        void onClick();
    }

    public void setHintText(String hint) {
        hintView.setText(hint);
    }

    /**
     * The color and the enabled flag are always set together, so the look matches whether the
     * button accepts clicks.
     */
    public void setPositiveEnable(boolean positiveEnable) {
        if (positiveEnable) {
            button.setBackgroundColor(enabledColor);
            button.setEnabled(true);
        } else {
            button.setBackgroundColor(disabledColor);
            button.setEnabled(false);
        }
    }

    protected ItemPositiveView() {
        super(null);
    }

    /**
     * Static and holding the view explicitly; it reads the listener when a click happens, so a
     * listener set after the wiring still gets the clicks.
     */
    static class PositiveClickListener implements View.OnClickListener {

        ItemPositiveView positiveView;

        PositiveClickListener(ItemPositiveView positiveView) {
            this.positiveView = positiveView;
        }

        @Override
        public void onClick(View v) {
            if (positiveView.listener != null) {
                positiveView.listener.onClick();
            }
        }

    }
}
