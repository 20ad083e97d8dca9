/*
 * Displays a title and hint pair, plus an optional point label, over a colored container, all
 * styled from XML attributes. initView inflates straight into this view, resolves colors with
 * resource defaults and applies the shared default text size chosen by AppHolder's isEnabled flag.
 * Explicit size attributes then override that size. The accessors return the current text, and
 * getHintTextView exposes the hint view itself.
 */
package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.R;

/**
 * SimpleListItemView
 */
public class SimpleListItemView extends RelativeLayout {

    private Context context;

    private RelativeLayout container;       // 容器
    private TextView titleView;             // key
    private TextView hintView;              // 提示语
    private TextView pointView;             // 提示点

    private String title;                   // 标题
    private String hintText;                // hint
    private int titleColor;
    private int hintColor;
    private int titleSize;
    private int hintSize;
    private int backgroundColor;

    public SimpleListItemView(Context context) {
        this(context, null);
    }

    public SimpleListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        // attachToRoot true makes the returned rootView this view, so no addView is needed.
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.view_layout_simple_list_item, this, true);

        container = (RelativeLayout) rootView.findViewById(R.id.rl_list_item);
        titleView = (TextView) rootView.findViewById(R.id.view_simple_item_title);
        hintView = (TextView) rootView.findViewById(R.id.view_simple_item_hint);
        pointView = (TextView) rootView.findViewById(R.id.view_simple_item_point);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleListItemView);

        title = typedArray.getString(R.styleable.SimpleListItemView_simpleItemTitle);
        hintText = typedArray.getString(R.styleable.SimpleListItemView_simpleItemHint);
        // Missing colors fall back to the text_normal, text_sub and white resources.
        titleColor = typedArray.getColor(R.styleable.SimpleListItemView_simpleItemTitleColor, this.context.getResources().getColor(R.color.text_normal));
        hintColor = typedArray.getColor(R.styleable.SimpleListItemView_simpleItemHintColor, this.context.getResources().getColor(R.color.text_sub));
        // -1 marks an absent size; it is checked after the default size is applied below.
        titleSize = typedArray.getDimensionPixelSize(R.styleable.SimpleListItemView_simpleItemTitleSize, -1);
        hintSize = typedArray.getDimensionPixelSize(R.styleable.SimpleListItemView_simpleItemHintSize, -1);
        backgroundColor = typedArray.getColor(R.styleable.SimpleListItemView_simpleItemBackgroundColor, this.context.getResources().getColor(R.color.white));

        int contentSize = 0;
        if (AppHolder.getInstance().isEnabled()) {
            contentSize = context.getResources().getDimensionPixelSize(R.dimen.sp_18);
        } else {
            contentSize = context.getResources().getDimensionPixelSize(R.dimen.sp_16);
        }

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        titleView.setText(title);
        hintView.setText(hintText);
        titleView.setTextColor(titleColor);
        hintView.setTextColor(hintColor);
        container.setBackgroundColor(backgroundColor);

        // These overrides must follow the default setTextSize calls above, or those calls would
        // overwrite them.
        if (titleSize != -1) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }

        if (hintSize != -1) {
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintSize);
        }

        typedArray.recycle();
    }

    public String getHint() {
        return hintView.getText().toString();
    }

    public TextView getHintTextView() {
        return hintView;
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setHint(String hintText) {
        hintView.setText(hintText);
    }

    public void setHintSize(int size) {
        // Unlike initView, the one-argument setTextSize treats the size as sp, not pixels, so 14
        // means 14 sp.
        hintView.setTextSize(size);
    }

    public void setPointText(String pointText) {
        // The point label is shown only through this call, and nothing in this class hides it
        // again.
        pointView.setVisibility(VISIBLE);
        pointView.setText(pointText);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
