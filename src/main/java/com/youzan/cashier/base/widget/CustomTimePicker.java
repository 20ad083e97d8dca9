/*
 * Keeps a TimePicker inside a minimum and maximum time by snapping back to the last accepted hour
 * and minute whenever a change falls outside that range. setTime seeds the accepted time and the
 * caller's listener. The internal listener then checks each change and reports the accepted time
 * through onTimeChanged2.
 */
package com.youzan.cashier.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

public class CustomTimePicker extends TimePicker {

    /**
     * The defaults -1 and 25/61 lie outside every real hour and minute, so no time is rejected
     * unless these change.
     */
    private int minHour = -1;
    private int minMinute = -1;

    private int maxHour = 25;
    private int maxMinute = 61;

    private int hour;
    private int minute;
    private OnTimeChangedListener timeChangedListener;

    public CustomTimePicker(Context context) {
        super(context);
        init();
    }

    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This calls TimePicker's own setter because the argument is a
        // TimePicker.OnTimeChangedListener. The same-named method below only stores the caller's
        // listener.
        setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfHour) {
                boolean valid = true;
                if (hourOfDay < minHour || (hourOfDay == minHour && minuteOfHour < minMinute)) {
                    valid = false;
                }
                if (hourOfDay > maxHour || (hourOfDay == maxHour && minuteOfHour > maxMinute)) {
                    valid = false;
                }
                if (valid) {
                    hour = hourOfDay;
                    minute = minuteOfHour;
                }
                // Pushes the accepted time back into the picker, which undoes an out-of-range
                // move.
                setCurrentMinute(minute);
                setCurrentHour(hour);
                if (timeChangedListener != null) {
                    timeChangedListener.onTimeChanged2(view, hour, minute);
                }
            }
        });
    }

    public void setTime(int hour, int minute, OnTimeChangedListener listener) {
        // The fields are set before the picker, so any change callback these setters raise checks
        // against, and restores, the new time.
        this.hour = hour;
        this.minute = minute;
        this.timeChangedListener = listener;
        setCurrentMinute(minute);
        setCurrentHour(hour);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener timeChangedListener) {
        this.timeChangedListener = timeChangedListener;
    }

    public interface OnTimeChangedListener {
        void onTimeChanged2(TimePicker view, int hour, int minute);
    }
}
