/*
 * Compound item view that inflates a title and content layout into itself and exposes setters for
 * the two text fields. Each constructor stores the context before calling init, because init
 * inflates the layout and reads styled attributes through that field. The title can come from the
 * simpleMulTitle XML attribute, while the content is only ever set from code.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

public class ItemSimpleMulTextView extends LinearLayout {

    private TextView titleView;
    private TextView contentView;
    private Context context;

    public ItemSimpleMulTextView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public ItemSimpleMulTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ItemSimpleMulTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * The one-argument constructor passes null attrs, so simpleMulTitle has no value and the title
     * is set to null, which leaves it blank.
     */
    private void init(AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_layout_simple_mul_text_item, this, true);
        titleView = (TextView) view.findViewById(R.id.item_mul_text_title);
        contentView = (TextView) view.findViewById(R.id.item_mul_text_content);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemSimpleMulTextView);
        String title = typedArray.getString(R.styleable.ItemSimpleMulTextView_simpleMulTitle);
        titleView.setText(title);
        // Returns the TypedArray to the framework for reuse, so it must come after every attribute
        // read.
        typedArray.recycle();
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
