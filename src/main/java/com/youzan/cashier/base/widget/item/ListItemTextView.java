/*
 * Builds a title and hint row with an optional arrow and a red or grey dot, choosing a horizontal
 * or vertical layout from the useVerticalLayout attribute. initView reads every attribute first,
 * inflates the chosen layout, applies sizes, texts, colors and visibilities, then attaches the
 * content. setHint can cut the hint to maxLength characters plus an ellipsis while keeping the
 * full string for getHint. showArrow is shared state: setShowArrow updates it and setEnabled
 * consults it, so a disabled row makes the arrow INVISIBLE and re-enabling restores it only if
 * showArrow is true.
 */
package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.R;

/**
 * ListItemText
 */
public class ListItemTextView extends RelativeLayout {

    private Context context;

    private TextView titleView;
    private TextView hintView;
    private ImageView arrowView;
    private View redPointView;
    private View greyPointView;

    private String title;
    private String hintText;

    private boolean showArrow;
    private int maxLength;

    public ListItemTextView(Context context) {
        // Passes null attributes, so every attribute takes its default: arrow shown, no dots, no
        // length limit.
        this(context, null);
    }

    public ListItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // 获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItemTextView);
        title = typedArray.getString(R.styleable.ListItemTextView_textItemTitle);
        hintText = typedArray.getString(R.styleable.ListItemTextView_textItemHint);
        // -1, or any value of 0 or less, means no truncation, since setHint checks maxLength > 0.
        maxLength = typedArray.getInteger(R.styleable.ListItemTextView_textItemMaxLength, -1);
        showArrow = typedArray.getBoolean(R.styleable.ListItemTextView_showArrow, true);
        // -1 means no color was set, which leaves the layout's own color.
        int textItemTitleColor = typedArray.getColor(R.styleable.ListItemTextView_textItemTitleColor, -1);
        int hintTextColor = typedArray.getColor(R.styleable.ListItemTextView_textItemHintColor, -1);
        // 0 leaves the title's minimum width as the layout defines it.
        int width = typedArray.getDimensionPixelSize(R.styleable.ListItemTextView_titleMinWidth, 0);
        boolean useVerticalLayout = typedArray.getBoolean(R.styleable.ListItemTextView_useVerticalLayout, false);
        boolean showRedPoint = typedArray.getBoolean(R.styleable.ListItemTextView_showRedPoint, false);
        boolean showGreyPoint = typedArray.getBoolean(R.styleable.ListItemTextView_showGreyPoint, false);
        boolean isTextSelectable = typedArray.getBoolean(R.styleable.ListItemTextView_textIsSelectable, false);

        // The layout must be chosen before the findViewById calls, and both layouts must carry the
        // same view ids.
        View contentView = LayoutInflater.from(this.context).inflate(
                useVerticalLayout ? R.layout.view_layout_text_list_item_vertical : R.layout.view_layout_text_list_item,
                this, false);
        titleView = (TextView) contentView.findViewById(R.id.view_list_item_text_title);
        hintView = (TextView) contentView.findViewById(R.id.view_list_item_text_hint);
        arrowView = (ImageView) contentView.findViewById(R.id.view_list_item_text_arrow);
        redPointView = contentView.findViewById(R.id.view_list_item_red_point);
        greyPointView = contentView.findViewById(R.id.view_list_item_grey_point);

        int titleSize = 0;
        // Title and hint share one pixel size: sp_18 when AppHolder reports enabled, else sp_16.
        if (AppHolder.getInstance().isEnabled()) {
            titleSize = getResources().getDimensionPixelSize(R.dimen.sp_18);
        } else {
            titleSize = getResources().getDimensionPixelSize(R.dimen.sp_16);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        hintView.setTextIsSelectable(isTextSelectable);

        if (width > 0) {
            titleView.setMinWidth(width);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // Goes through setHint, so the XML hint gets the same truncation and is stored for
        // getHint.
        if (!TextUtils.isEmpty(hintText)) {
            setHint(hintText);
        }

        arrowView.setVisibility(showArrow ? VISIBLE : GONE);

        if (textItemTitleColor != -1) {
            titleView.setTextColor(textItemTitleColor);
        }
        if (hintTextColor != -1) {
            hintView.setTextColor(hintTextColor);
        }

        redPointView.setVisibility(showRedPoint ? VISIBLE : GONE);

        greyPointView.setVisibility(showGreyPoint ? VISIBLE : GONE);

        // Recycled only after all values above were read; the TypedArray must not be used
        // afterwards.
        typedArray.recycle();

        addView(contentView);
    }

    /**
     * 是否显示箭头
     *
     * @param showArrow true:显示 false:不显示
     */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        arrowView.setVisibility(this.showArrow ? VISIBLE : GONE);
    }

    /**
     * 显示红点
     *
     * @param visible true:显示 false：不显示
     */
    public void setRedPointVisible(boolean visible) {
        if (redPointView != null) {
            redPointView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Returns the last full string given to setHint. It is null if neither the textItemHint
     * attribute nor setHint supplied one, and setHintFromHtml does not update it.
     */
    public String getHint() {
        return hint;
    }

    private String hint;

    public String getTitle() {
        return titleView.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling uses INVISIBLE rather than GONE, so the arrow keeps its space and the row does
        // not reflow.
        arrowView.setVisibility(enabled ? (showArrow ? VISIBLE : GONE) : INVISIBLE);
    }

    public void setHint(String hint) {
        this.hint = hint;
        // Example: with maxLength 5, "abcdefgh" shows "abcde…" while the field keeps all eight
        // characters; a hint of exactly 5 characters shows unchanged.
        if (maxLength > 0 && hint.length() > maxLength) {
            hintView.setText(hint.substring(0, maxLength) + "…");
        } else {
            hintView.setText(hint);
        }
    }

    public void setHintColor(int hintColor) {
        hintView.setTextColor(hintColor);
    }

    /**
     * HTML格式调整默认文字
     */
    public void setHintFromHtml(String htmlText) {
        // Sets styled text only; it bypasses both the stored hint and the maxLength cut.
        hintView.setText(Html.fromHtml(htmlText));
    }

    public void setRequireTitle(String title) {
        // getTitle afterwards returns the text from StringUtil.toRequiredTitle, not the title
        // passed in.
        titleView.setText(StringUtil.toRequiredTitle(title));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int titleColor) {
        titleView.setTextColor(titleColor);
    }
}
