/*
 * Uses the same displacement-to-progress mapping as LineEngine, but its settle animation lasts up
 * to 700 ms and overshoots the end value before coming back to it.
 */
package com.youzan.cashier.order.payment.ui.anim.engine;

import android.animation.ValueAnimator;
import android.view.animation.OvershootInterpolator;

public class OvershootEngine extends Engine {
    public OvershootEngine() {
        duration = 700;
    }

    @Override
    public float getProgress() {
        float progress;
        if (Math.abs(position - origin) >= range) {
            if (position < origin) {
                progress = 0;
            } else {
                progress = 1;
            }
        } else {
            if (position < origin) {
                progress = 1 - Math.abs(position - origin) / range;
            } else {
                progress = Math.abs(position - origin) / range;
            }
        }
        return progress;
    }

    @Override
    public void animateTo(float progress, boolean reverse) {
        if (progress >= 0 && progress <= 1) {
            float endValue;
            long duration;
            // Reverse settles at the end opposite the nearer one and always takes the full 700 ms.
            if (reverse) {
                endValue = 1 - progress > 0.5 ? 1 : 0;
                duration = this.duration;
            } else {
                endValue = 1 - progress > 0.5 ? 0 : 1;
                // Duration grows with the square root of progress: 0.25 gives 0.5 × 700 = 350 ms,
                // 1 gives 700 ms and 0 gives 0 ms.
                duration = (long) (Math.sqrt(progress) * this.duration);
            }

            ValueAnimator animator = ValueAnimator.ofFloat(progress, endValue);
            animator.setDuration(duration);
            // The overshoot interpolator lets listener values pass the end value for a while, for
            // example above 1, before the last frame delivers exactly the end value.
            animator.setInterpolator(new OvershootInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (valueListener != null) {
                        valueListener.onValueChange((Float) animation.getAnimatedValue());
                    }
                }
            });
            animator.start();
        }
    }
}
