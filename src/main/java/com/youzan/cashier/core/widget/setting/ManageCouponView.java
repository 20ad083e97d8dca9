/*
 * Draws a rounded-corner coupon card whose left edge is bitten by a column of half-circle notches,
 * with one centered white label on top. init prepares a paint in CLEAR transfer mode and the notch
 * radius, and onDraw erases the notches after the parent has drawn its content. The label TextView
 * is created on the first call to any text or size setter, so those setters can be called in any
 * order. setCut and setRate fill a string resource with a value and enlarge just that value inside
 * the label.
 */
package com.youzan.cashier.core.widget.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.base.utils.DensityUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.widget.layout.RoundedCornerLayout;

public class ManageCouponView extends RoundedCornerLayout {

    /**
     * Notch radius in pixels, 3dp converted once in init; it also sets the spacing between
     * notches.
     */
    private int arcRadius;

    /**
     * Reused for every notch so onDraw allocates nothing per frame.
     */
    private RectF arcRect = new RectF();

    private Paint paint;

    private TextView nameView;

    private Context context;

    public ManageCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ManageCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    public ManageCouponView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init(attrs);
    }

    private void initNameView() {
        nameView = new TextView(context);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        nameView.setLayoutParams(layoutParams);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(context,24.0));

        addView(nameView);
    }

    private void init(AttributeSet attrs) {
        // ViewGroups skip onDraw by default; without this the notches would never be drawn.
        setWillNotDraw(false);
        arcRadius = DensityUtil.dip2px(context,3.0);

        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.CLEAR));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // punch half-circle notches down the left edge
        int height = getMeasuredHeight();

        int currentHeight = arcRadius;
        // Each notch is a 2r-tall half circle centered on x = 0 (starting at 270° and sweeping
        // 180° covers the right half), and rows advance 3r, leaving an r gap. With r = 6px and
        // height 40: notches span y 6–18 and 24–36, and 42 ends the loop. Only the start is
        // checked, so the last notch may run past the bottom.
        while (currentHeight < height) {
            arcRect.set(-arcRadius,
                    currentHeight,
                    arcRadius,
                    currentHeight + 2 * arcRadius);

            canvas.drawArc(arcRect, 270, 180, true, paint);

            currentHeight += 3 * arcRadius;
        }
    }

    public void setCut(String cut) {
        String price = String.format(context.getString(R.string.placeorder_discount_cut),cut);
        Spannable text = new SpannableString(price);
        // The span covers the first occurrence of cut in the formatted text, so cut must appear in
        // it; an empty cut gives a zero-length span at index 0.
        int paddingStartIndex = price.indexOf(cut);
        text.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.dp_55)),
                paddingStartIndex,
                paddingStartIndex + cut.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (nameView == null) {
            initNameView();
        }
        nameView.setText(text);
    }

    public void setName(String name) {
        if (nameView == null) {
            initNameView();
        }
        nameView.setText(name);
    }

    public void setNameSizePX(int sizePX) {
        if (nameView == null) {
            initNameView();
        }
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePX);
    }

    public void setNameSizeSP(int sizeSP) {
        if (nameView == null) {
            initNameView();
        }
        // sizeSP is converted with dip2px, the same conversion used for the 24dp default in
        // initNameView.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(context,sizeSP));
    }

    public void setRate(String rate) {
        String price = String.format(context.getString(R.string.placeorder_discount_rate),rate);
        Spannable text = new SpannableString(price);
        int paddingStartIndex = price.indexOf(rate);
        text.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.dp_55)),
                paddingStartIndex,
                paddingStartIndex + rate.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (nameView == null) {
            initNameView();
        }
        nameView.setText(text);
    }
}
