/*
 * A titled row whose check image also serves as its selection state. setSelected shows or hides
 * the image, and isChecked reads that visibility back, so no separate flag is kept. The checkTitle
 * and checkIcon attributes replace the layout's title and image only when they are present.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

public class ItemCheckView extends RelativeLayout {

    private Context context;

    private TextView titleView;

    private ImageView checkImage;

    private OnSelectListener selectListener;

    public interface OnSelectListener {
        void onSelected(boolean selected);
    }

    public ItemCheckView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public ItemCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public ItemCheckView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_check_item, this, true);
        titleView = (TextView) view.findViewById(R.id.check_title);
        checkImage = (ImageView) view.findViewById(R.id.check_img);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemCheckView);
        String title = typedArray.getString(R.styleable.ItemCheckView_checkTitle);
        Drawable iconDrawable = typedArray.getDrawable(R.styleable.ItemCheckView_checkIcon);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // A missing checkIcon attribute leaves the image from the inflated layout.
        if (iconDrawable != null) {
            checkImage.setImageDrawable(iconDrawable);
        }

        typedArray.recycle();
    }

    /**
     * The initial answer depends on whether the inflated layout shows the image.
     */
    public boolean isChecked() {
        return checkImage.getVisibility() == VISIBLE;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    /**
     * super is not called, so only the check image changes; View's own selected state stays as it
     * was.
     */
    @Override
    public void setSelected(boolean selected) {
        // The listener runs before the image changes, so isChecked still returns the old state
        // inside onSelected. It is also called when the state does not change.
        if (selectListener != null) {
            selectListener.onSelected(selected);
        }
        if (selected) {
            checkImage.setVisibility(VISIBLE);
        } else {
            checkImage.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
