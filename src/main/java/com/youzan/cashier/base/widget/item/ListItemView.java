/*
 * Renders a row with an optional left icon, a title, a hint, an arrow and an optional bottom
 * divider, configured from XML attributes. initView reads the attributes and sizes both texts by
 * AppHolder's isEnabled flag. It then shows or hides each optional part before attaching the
 * inflated content. The XML hint is installed as a TextView placeholder, setHint writes real text,
 * and getHint reads only the real text.
 */
package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.R;

/**
 * ListItemView
 */
public class ListItemView extends RelativeLayout {

    private Context context;

    private ImageView leftIconView;        // 左侧图标
    private TextView titleView;             // 标题
    private TextView hintView;              // hint //描述(可选)
    private ImageView arrowView;         // 箭头图标
    private View bottomLineView;            // 底部横线

    private String title;                   // 标题
    private String hintText;                // hint
    private Drawable leftIcon;
    private boolean showBottomLine = false;

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public ListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        // Not attached during inflation; addView adds it at the end of initView once it is
        // configured.
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.view_layout_list_item, this, false);

        titleView = (TextView) contentView.findViewById(R.id.view_list_item_title);
        hintView = (TextView) contentView.findViewById(R.id.view_list_item_hint);
        leftIconView = (ImageView) contentView.findViewById(R.id.view_list_item_left_icon);
        bottomLineView = contentView.findViewById(R.id.view_list_item_bottom_line);
        arrowView = (ImageView) contentView.findViewById(R.id.view_list_img_arrow);

        //获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItemView);
        title = typedArray.getString(R.styleable.ListItemView_itemTitle);
        hintText = typedArray.getString(R.styleable.ListItemView_itemHint);
        leftIcon = typedArray.getDrawable(R.styleable.ListItemView_itemLeftIcon);
        showBottomLine = typedArray.getBoolean(R.styleable.ListItemView_showBottomLine, false);
        // A float pixel size, or -1 when the attribute is absent.
        float leftIconSize = typedArray.getDimension(R.styleable.ListItemView_itemLeftIconSize, -1);

        // Title and hint share sp_18 or sp_16, depending on AppHolder's isEnabled flag.
        int contentSize = 0;
        if (AppHolder.getInstance().isEnabled()) {
            contentSize = getResources().getDimensionPixelSize(R.dimen.sp_18);
        } else {
            contentSize = getResources().getDimensionPixelSize(R.dimen.sp_16);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);

        if (leftIconSize != -1) {
            // LayoutParams resolves to RelativeLayout.LayoutParams here. Fractional pixels are
            // dropped, e.g. 32.5 becomes 32.
            LayoutParams iconLayoutParams = (LayoutParams) leftIconView.getLayoutParams();
            iconLayoutParams.width = (int) leftIconSize;
            iconLayoutParams.height = (int) leftIconSize;
            leftIconView.setLayoutParams(iconLayoutParams);
        }

        // The attribute sets the placeholder hint, not text, so getHint still returns an empty
        // string until setHint is called. With no attribute, the hint view is GONE.
        if (hintText != null && hintText.length() > 0) {
            hintView.setVisibility(VISIBLE);
            hintView.setHint(hintText);
        } else {
            hintView.setVisibility(GONE);
        }

        // Set even when null, which shows no title text.
        titleView.setText(title);

        if (leftIcon != null) {
            leftIconView.setVisibility(VISIBLE);
            leftIconView.setImageDrawable(leftIcon);
        } else {
            leftIconView.setVisibility(GONE);
        }

        if (showBottomLine) {
            bottomLineView.setVisibility(VISIBLE);
        } else {
            bottomLineView.setVisibility(GONE);
        }

        typedArray.recycle();

        addView(contentView);
    }

    public String getHint() {
        return hintView.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // On enable the arrow becomes VISIBLE whatever its layout state was; on disable it becomes
        // INVISIBLE and keeps its space.
        arrowView.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    public void setHint(String hint) {
        // Shows the hint view again, since initView hides it when no XML hint was given.
        hintView.setVisibility(VISIBLE);
        hintView.setText(hint);
    }
}
