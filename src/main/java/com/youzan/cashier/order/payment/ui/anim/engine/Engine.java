/*
 * Base for engines that turn a finger's distance from a start point into a progress value and
 * animate that progress to an end, passing each frame to a single listener.
 */
package com.youzan.cashier.order.payment.ui.anim.engine;

public abstract class Engine {
    protected float range;
    protected float origin;
    protected float position;
    protected long duration = 200;

    protected OnValueChangeListener valueListener;

    public abstract float getProgress();

    /**
     * Returns this so a caller can chain getProgress, as in setValues(...).getProgress().
     */
    public Engine setValues(float range, float origin, float position) {
        this.range = range;
        this.origin = origin;
        this.position = position;
        return this;
    }

    public abstract void animateTo(float progress, boolean reverse);

    public void setOnValueChangeListener(OnValueChangeListener valueListener) {
        this.valueListener = valueListener;
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
