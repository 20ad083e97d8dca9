/*
 * Header with a back view and a title view. Callers get the back view to wire it up, and setTitle
 * writes the title text.
 */
package com.youzan.cashier.core.widget.header;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class PadCommonHeaderView extends RelativeLayout {

    private TextView backView;

    private TextView titleView;

    /**
     * Returned as the live view, so callers can set its click handler or text directly.
     */
    public TextView getBackView() {
        return backView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    protected PadCommonHeaderView() {
        super(null);
    }

}
