/*
 * Text field that attaches an emoji-excluding watcher while it is in a window. When
 * android:maxLength is set, it limits length by a mixed-width count instead of by plain
 * characters.
 */
package com.youzan.cashier.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.youzan.cashier.base.widget.inputfilter.LengthOfMixStringFilter;
import com.youzan.cashier.base.widget.textwatcher.ExcludeEmojiWatcher;

/**
 * 过滤emoji的输入控件
 */
public class ExcludeEmojiEditText extends EditText {

    private final ExcludeEmojiWatcher emojiWatcher = new ExcludeEmojiWatcher();

    public ExcludeEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyMaxLength(attrs);
    }

    public ExcludeEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyMaxLength(attrs);
    }

    private void applyMaxLength(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLength});
        // -1 means the attribute is absent, and then the default filters stay.
        int max = a.getInt(0, -1);
        a.recycle();
        if (max > -1) {
            // setFilters replaces the whole filter array, so the plain length filter that EditText
            // builds from android:maxLength no longer applies.
            setFilters(new InputFilter[]{new LengthOfMixStringFilter(getContext(), max)});
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        emojiWatcher.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        emojiWatcher.detach();
    }
}
