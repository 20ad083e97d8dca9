/*
 * Stacks a gray, centered hint label on top of a full-size, center-cropped image and takes the
 * hint text from the hint attribute. Loading an image hides the hint, and no method shows it
 * again.
 */
package com.youzan.cashier.core.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;
import com.youzan.yzimg.YzImgView;

public class HintImageView extends RelativeLayout {

    /**
     * Parsed once and shared by every instance as the hint text color.
     */
    private static final int hintColor = Color.parseColor("#c1c1c1");

    private Context context;

    private TextView hintView;
    private YzImgView imageView;

    public HintImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HintImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Must be stored before applyAttributes runs, because that method reads this.context.
        this.context = context;
        applyAttributes(attributeSet);
    }

    private void applyAttributes(AttributeSet attrs){
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.HintImageView);

        String hint = typedArray.getString(R.styleable.HintImageView_hint);
        imageView = new YzImgView(context);
        // Both children reuse this one MATCH_PARENT params object, so both fill the whole layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is added first, so the hint, added after it, is drawn on top.
        this.addView(imageView);

        hintView = new TextView(context);
        hintView.setLayoutParams(params);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(hintColor);
        hintView.setText(hint);
        // The dimension is already in pixels, so it is passed with COMPLEX_UNIT_PX to keep it from
        // being scaled a second time.
        int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.sp_16);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.addView(hintView);
        typedArray.recycle();
    }

    public void loadImage(String imageUrl) {
        // The hint is hidden before the load starts, so it stays gone even if the image fails to
        // load.
        hintView.setVisibility(GONE);
        imageView.loadUrl(imageUrl);
    }

}
