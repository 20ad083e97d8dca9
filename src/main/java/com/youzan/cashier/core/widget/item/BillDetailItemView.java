/*
 * A title and value row inflated from a layout. Both texts start at the sp_14 pixel size, and the
 * bdi_title and bdi_info attributes fill them when present. Setters can later change the text,
 * color and size of either one, or of both together.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

public class BillDetailItemView extends LinearLayout {

    private Context context;

    private TextView titleView;
    private TextView infoView;

    private String title;
    private String info;

    public BillDetailItemView(Context context) {
        super(context);
        // With null attrs, obtainStyledAttributes returns an array with no values, so title and
        // info are null and the layout's own texts remain.
        initView(context, null);
    }

    public BillDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BillDetailItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_layout_bill_detail_item, this, true);
        titleView = (TextView) view.findViewById(R.id.bill_detail_item_title);
        infoView = (TextView) view.findViewById(R.id.bill_detail_item_info);
        // One pixel size is applied to both views, and COMPLEX_UNIT_PX stops Android from scaling
        // it again.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.sp_14);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BillDetailItemView);
        title = typedArray.getString(R.styleable.BillDetailItemView_bdi_title);
        info = typedArray.getString(R.styleable.BillDetailItemView_bdi_info);

        // Empty or missing attributes leave the inflated layout's text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(info)) {
            infoView.setText(info);
        }
        typedArray.recycle();
    }

    public void setInfo(String info) {
        infoView.setText(info);
    }

    public void setInfoTextColor(int infoTextColor) {
        infoView.setTextColor(infoTextColor);
    }

    /**
     * Takes a size already in pixels, not in sp.
     */
    public void setInfoTextsize(int infoTextSize) {
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it once for each view, so the
     * title and the info end up the same color.
     */
    public void setTextColor(int titleTextColor) {
        setTitleTextColor(ContextCompat.getColor(context, titleTextColor));
        setInfoTextColor(ContextCompat.getColor(context, titleTextColor));
    }

    /**
     * Pixel size, applied to both title and info.
     */
    public void setTextsize(int textSize) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Takes a string resource id; the String overload below sets literal text.
     */
    public void setTitle(int resid) {
        titleView.setText(resid);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Takes a resolved color value, unlike setTextColor, which takes a resource id.
     */
    public void setTitleTextColor(int titleTextColor) {
        titleView.setTextColor(titleTextColor);
    }

}
