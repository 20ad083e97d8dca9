/*
 * Full-size dim overlay that fades in while sliding its first child down from above, or up from
 * below when the reverse attribute is set, and plays both motions backwards on hide. The shown
 * flag changes only in onAnimationEnd of the overlay's own fade, so while a fade runs the flag
 * still describes the state before it. onAnimationStart makes the overlay visible before a show,
 * and onAnimationEnd makes it invisible after a hide and notifies the listener. show and hide need
 * the first child captured in onFinishInflate.
 */
package com.youzan.cashier.core.widget.shadow;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.youzan.cashier.core.R;

/**
 * Dimmed overlay that slides its first child in and out
 */
public class ShadowAnimLayout extends RelativeLayout {

    private static final int shadowColor = Color.parseColor("#80000000");

    /**
     * False until the first show fade ends; each ending fade flips it.
     */
    private boolean shown = false;

    private boolean reverse;

    private View content;

    private IAnimListener listener;

    private Context context;

    public ShadowAnimLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShadowAnimLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShadowAnimLayout);
        reverse = ta.getBoolean(R.styleable.ShadowAnimLayout_reverse, false);
        ta.recycle();
        this.setBackgroundColor(shadowColor);
        // Starts hidden; onAnimationStart reveals it when a show begins.
        this.setVisibility(INVISIBLE);
        // Tapping the dim area hides the overlay.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void toggle() {
        if (shown) {
            hide();
        } else {
            show();
        }
    }

    public void show() {
        if (shown) {
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        this.startAnimation(alphaAnimation);
        // Y offsets are multiples of the content's own height: -1 starts it one height above, 1
        // one height below, ending at its layout position.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, reverse ? 1.0f : -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(200);
        content.startAnimation(translateAnimation);
    }

    public void hide() {
        if (!shown) {
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        this.startAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, reverse ? 1.0f : -1.0f);
        translateAnimation.setDuration(200);
        content.startAnimation(translateAnimation);
    }

    /**
     * After a hide fade (shown still true) the overlay goes invisible and the listener runs; after
     * a show fade nothing else happens. The flip comes last so the check sees the state before the
     * fade.
     */
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (shown) {
            this.setVisibility(INVISIBLE);
            if (listener != null) {
                listener.onHidden();
            }
        }
        shown = !shown;
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        if (!shown) {
            this.setVisibility(VISIBLE);
            // In reverse mode the content is pinned to the parent's bottom so it slides up from
            // the bottom edge.
            if (reverse) {
                RelativeLayout.LayoutParams lp = (LayoutParams) content.getLayoutParams();
                lp.addRule(ALIGN_PARENT_BOTTOM);
                content.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is animated, and children added after inflation are not picked up.
        content = getChildAt(0);
    }

    public void setAnimListener(IAnimListener listener) {
        this.listener = listener;
    }

    public void setBgColor(int color) {
        this.setBackgroundColor(color);
    }

    public interface IAnimListener {

        void onHidden();

    }

}
