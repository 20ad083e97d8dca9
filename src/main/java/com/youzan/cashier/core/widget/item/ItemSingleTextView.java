/*
 * Minimal item view that inflates a single-text layout into itself and lets callers replace its
 * text through setContent.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

public class ItemSingleTextView extends RelativeLayout {

    private TextView contentView;
    private Context context;

    public ItemSingleTextView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    /**
     * Attaches the layout as this view's children and caches the content TextView that setContent
     * writes to.
     */
    private void init(AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_layout_single_text, this, true);
        contentView = (TextView) view.findViewById(R.id.single_text_content);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
