/*
 * Shows an optional icon beside up to three stacked text lines, a status label and an optional
 * forward arrow, inflated directly into this LinearLayout. initView reads the icon, the three
 * texts, the arrow flag and the icon size from XML. It then sets three tiers of pixel text size
 * picked by AppHolder's isEnabled flag: the first line largest, the second and third lines
 * smaller, the status smallest. This code makes text lines and the status VISIBLE only when giving
 * them content, and it never hides them again.
 */
package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.R;

/**
 * ListItemVerticalText
 */
public class ListItemVerticalTextView extends LinearLayout {

    private Context context;

    private ImageView iconView;                 // 图标
    private TextView oneLineView;               // 第一行文字
    private TextView twoLineView;               // 第二行文字
    private TextView threeLineView;             // 第三行文字
    private TextView statusView;                // 状态
    private ImageView goImageView;              // 前往：箭头

    public ListItemVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public ListItemVerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        // attachToRoot true returns this view itself, so the lookups below search this view's
        // children and no addView is needed.
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.view_layout_list_item_vertical, this, true);

        iconView = (ImageView) rootView.findViewById(R.id.view_item_vertical_icon);
        oneLineView = (TextView) rootView.findViewById(R.id.view_item_vertical_one_line);
        twoLineView = (TextView) rootView.findViewById(R.id.view_item_vertical_two_line);
        threeLineView = (TextView) rootView.findViewById(R.id.view_item_vertical_three_line);
        statusView = (TextView) rootView.findViewById(R.id.view_item_vertical_status);
        goImageView = (ImageView) rootView.findViewById(R.id.view_item_vertical_img_go);

        //获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItemVerticalTextView);
        Drawable iconDrawable = typedArray.getDrawable(R.styleable.ListItemVerticalTextView_itemVerticalIcon);
        String oneLine = typedArray.getString(R.styleable.ListItemVerticalTextView_itemVerticalOneLine);
        String twoLine = typedArray.getString(R.styleable.ListItemVerticalTextView_itemVerticalTwoLine);
        String threeLine = typedArray.getString(R.styleable.ListItemVerticalTextView_itemVerticalThreeLine);
        boolean isShowGo = typedArray.getBoolean(R.styleable.ListItemVerticalTextView_itemVerticalIsShowGo, false);
        // getDimension keeps the fractional pixel value; -1 means no size was given.
        float iconSize = typedArray.getDimension(R.styleable.ListItemVerticalTextView_itemVerticalIconSize, -1);

        if (iconSize != -1) {
            // LayoutParams here resolves to LinearLayout.LayoutParams, so the cast needs the
            // icon's params to be of that type. The size is truncated, e.g. 40.7 px becomes 40.
            LayoutParams iconLayoutParams = (LayoutParams) iconView.getLayoutParams();
            iconLayoutParams.width = (int) iconSize;
            iconLayoutParams.height = (int) iconSize;
            iconView.setLayoutParams(iconLayoutParams);
        }

        // The first line gets sp_18 or sp_16, chosen by AppHolder's isEnabled flag.
        int contentSize = 0;
        if (AppHolder.getInstance().isEnabled()) {
            contentSize = context.getResources().getDimensionPixelSize(R.dimen.sp_18);
        } else {
            contentSize = context.getResources().getDimensionPixelSize(R.dimen.sp_16);
        }

        // The second and third lines get sp_16 when enabled, otherwise sp_12.
        int hintSize = 0;
        if (AppHolder.getInstance().isEnabled()) {
            hintSize = context.getResources().getDimensionPixelSize(R.dimen.sp_16);
        } else {
            hintSize = context.getResources().getDimensionPixelSize(R.dimen.sp_12);
        }

        // The status label gets sp_15 when enabled, otherwise sp_11.
        int stateSize = 0;
        if (AppHolder.getInstance().isEnabled()) {
            stateSize = context.getResources().getDimensionPixelSize(R.dimen.sp_15);
        } else {
            stateSize = context.getResources().getDimensionPixelSize(R.dimen.sp_11);
        }

        oneLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        twoLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintSize);
        threeLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintSize);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, stateSize);

        // Without an icon attribute the icon is GONE, so the text column takes its space.
        if (iconDrawable != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(iconDrawable);
        } else {
            iconView.setVisibility(GONE);
        }

        if (isShowGo) {
            goImageView.setVisibility(VISIBLE);
        } else {
            goImageView.setVisibility(GONE);
        }

        // Empty or missing text leaves the line's visibility as the layout declares it.
        if (!TextUtils.isEmpty(oneLine)) {
            oneLineView.setVisibility(VISIBLE);
            oneLineView.setText(oneLine);
        }

        if (!TextUtils.isEmpty(twoLine)) {
            twoLineView.setVisibility(VISIBLE);
            twoLineView.setText(twoLine);
        }

        if (!TextUtils.isEmpty(threeLine)) {
            threeLineView.setVisibility(VISIBLE);
            threeLineView.setText(threeLine);
        }

        // Recycled last, after all attribute values were copied into locals above.
        typedArray.recycle();
    }

    /**
     * 设置状态
     *
     * @param bgResource 背景
     * @param textColor  文字颜色
     * @param label      文字
     */
    public void setStatus(int bgResource, int textColor, String label) {
        // Always shows the status. bgResource is a drawable or color resource id, while textColor
        // is a resolved color int, not a resource id.
        statusView.setVisibility(VISIBLE);
        statusView.setBackgroundResource(bgResource);
        statusView.setTextColor(textColor);
        statusView.setText(label);
    }

    /**
     * 是否要显示箭头
     *
     * @param isShowGo 是否显示前往字眼图标
     */
    public void setShowGo(boolean isShowGo) {
        if (isShowGo) {
            goImageView.setVisibility(VISIBLE);
        } else {
            goImageView.setVisibility(GONE);
        }
    }

    /**
     * 设置第三行 Text
     *
     * @param text 文字
     */
    public void setThreeLineTextView(String text) {
        // Makes the line visible even for null or empty text, unlike initView, which skips empty
        // attribute text.
        threeLineView.setVisibility(VISIBLE);
        threeLineView.setText(text);
    }

    /**
     * 设置第二行 Text
     *
     * @param text 文字
     */
    public void setTwoLineTextView(String text) {
        twoLineView.setVisibility(VISIBLE);
        twoLineView.setText(text);
    }
}
