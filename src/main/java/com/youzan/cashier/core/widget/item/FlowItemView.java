/*
 * A selectable option tile with text, an optional icon and a check mark. Attributes give the text,
 * whether the icon shows, the text size and a square icon size. setSelectedState changes the
 * background, the text color and the check mark together, and it records the flag that isChecked
 * returns. setChecked always passes false for isPadScreen, so unchecking through it uses the
 * non-pad gray background.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

public class FlowItemView extends RelativeLayout {

    private Context context;

    private TextView contentView;
    private ImageView iconView;
    private ImageView checkView;

    /**
     * Holds only the last value given to setSelectedState; no attribute sets it, and the tile's
     * look is not read back to check it.
     */
    private boolean checked;

    public FlowItemView(Context context) {
        super(context);
        checked = false;
        initView(context, null);
    }

    public FlowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checked = false;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowItemView);
        String content = ta.getString(R.styleable.FlowItemView_fv_content);
        boolean showIcon = ta.getBoolean(R.styleable.FlowItemView_fv_show_icon, false);
        // -1 marks a missing attribute, so the layout's own size is kept.
        int textSize = ta.getDimensionPixelSize(R.styleable.FlowItemView_fv_text_size, -1);
        int imgHeight = ta.getDimensionPixelSize(R.styleable.FlowItemView_fv_img_size, -1);

        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.view_layout_flow_item, this, true);
        contentView = (TextView) view.findViewById(R.id.tv_payment);
        iconView = (ImageView) view.findViewById(R.id.img_payment);
        checkView = (ImageView) view.findViewById(R.id.img_check_state);

        // Set before the text, since the size comes from the attribute and not from the content.
        if (textSize != -1) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        // A size of 0 or the -1 default is skipped. A value such as 40 sets both width and height
        // to 40 pixels, which keeps the icon square. The cast expects the icon's parent in the
        // inflated layout to be a LinearLayout.
        if (imgHeight > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            params.width = imgHeight;
            params.height = imgHeight;
            iconView.setLayoutParams(params);
        }

        // The icon is hidden by default; only fv_show_icon true, or a later setIcon, makes it
        // visible.
        if (showIcon) {
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        ta.recycle();
    }

    /**
     * isPadScreen matters only when deselecting, where it picks the pad or the regular gray
     * background; selecting always uses the orange one.
     */
    public void setSelectedState(boolean selected, boolean isPadScreen) {
        checked = selected;
        if (selected) {
            setBackgroundResource(R.drawable.edit_text_orange);
            contentView.setTextColor(ContextCompat.getColor(context, R.color.amount_color));
            checkView.setVisibility(View.VISIBLE);
        } else {
            if (isPadScreen) {
                setBackgroundResource(R.drawable.edit_text_gray_pad);
            } else {
                setBackgroundResource(R.drawable.edit_text_gray);
            }
            contentView.setTextColor(ContextCompat.getColor(context, R.color.text_tip));
            checkView.setVisibility(View.GONE);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public String getContent() {
        // Returns whatever text is shown now, whether it came from the attribute or from
        // setContent.
        return contentView.getText().toString();
    }

    public void setChecked(boolean checked) {
        setSelectedState(checked, false);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * Shows the icon even when fv_show_icon was false.
     */
    public void setIcon(int resid) {
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(resid);
    }

}
