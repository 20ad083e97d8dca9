/*
 * Adds a clear button to a text field as its right compound drawable, and empties the field when a
 * touch is released over it. The constructor reads two XML flags, the emoji filter and always
 * showing the icon. initView then picks the icon and installs the focus listener. After that,
 * updateClearIcon recomputes the icon on each text change and each focus change. The text and
 * emoji watchers are attached only while the view is in a window.
 */
package com.youzan.cashier.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.base.widget.textwatcher.BaseWatcher;
import com.youzan.cashier.base.widget.textwatcher.ExcludeEmojiWatcher;
import com.youzan.cashier.core.R;

/**
 * 带清除控件的EditText
 */
public class ClearableEditText extends EditText {

    /**
     * Held here because hiding the icon removes it from the compound drawables. It comes from the
     * XML right drawable or from the default resource.
     */
    private Drawable clearIcon;

    private BaseWatcher textWatcher = new BaseWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateClearIcon();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    private ExcludeEmojiWatcher emojiWatcher = new ExcludeEmojiWatcher();

    /**
     * Default true; it only decides whether the emoji watcher is attached.
     */
    private boolean excludeEmoji;

    /**
     * Default false; when true, the icon stays visible whatever the focus or text.
     */
    private boolean alwaysShowIcon;

    private View.OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus hides the icon first. The update that follows shows it again only when
            // alwaysShowIcon is set.
            if (!hasFocus) {
                setClearIconVisible(false);
            }
            updateClearIcon();
        }
    };

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);
        excludeEmoji = attributes.getBoolean(R.styleable.ClearableEditText_exclude_emoji, true);
        alwaysShowIcon = attributes.getBoolean(R.styleable.ClearableEditText_always_show_icon, false);
        attributes.recycle();
        initView();
    }

    private void initView() {
        int padding = (int) getContext().getResources().getDimension(R.dimen.dp_10);
        // If any one side has zero padding, all four sides are replaced: 10dp left and right, zero
        // top and bottom.
        if (getPaddingLeft() == 0 || getPaddingRight() == 0 ||
                getPaddingBottom() == 0 || getPaddingTop() == 0) {
            setPadding(padding, 0, padding, 0);
        }
        if (getCompoundDrawablePadding() == 0) {
            setCompoundDrawablePadding(padding);
        }
        // Index 2 is the right drawable, so an icon declared in XML as the right drawable is
        // reused.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ResourcesCompat.getDrawable(getResources(), R.mipmap.base_ic_clear, null);
        }
        if (getGravity() == Gravity.NO_GRAVITY) {
            setGravity(Gravity.CENTER_VERTICAL);
        }
        // Bounds must be set here because setCompoundDrawables draws with the bounds the drawable
        // already has.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setOnFocusChangeListener(focusListener);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // && binds tighter than ||, so this reads as alwaysShowIcon || (focused && text not
        // empty).
        setClearIconVisible(alwaysShowIcon || (hasFocus()) && !TextUtils.isEmpty(getText().toString()));
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // The left, top and bottom drawables are read back and kept; only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        textWatcher.attach(this);
        if (excludeEmoji) {
            emojiWatcher.attach(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        textWatcher.detach();
        emojiWatcher.detach();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final boolean value;
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // 只有抬起的时候才响应事件
            value = super.onTouchEvent(event);
        } else if (getCompoundDrawables()[2] == null) {
            // No icon is shown, so the release is handled as ordinary input.
            value = super.onTouchEvent(event);
        } else {
            // The hit band is the icon's width just inside the right padding. Example: width 300,
            // right padding 20, icon 40 and drawable padding 20 give totalPaddingRight 80, so x
            // must lie between 240 and 280.
            boolean touchable = event.getX() > getWidth() -
                    (getTotalPaddingRight() - getCompoundDrawablePadding()) &&
                    event.getX() < getWidth() - getPaddingRight();
            if (touchable) {
                // 清空输入
                setText(null);
                if (clearListener != null) {
                    clearListener.onClear();
                }
            }
            // After clearing, the event still reaches EditText, so focus and cursor handling go on
            // as for any tap.
            value = super.onTouchEvent(event);
        }
        return value;
    }

    private OnClearTextListener clearListener;

    public void setClearTextListener(OnClearTextListener listener) {
        clearListener = listener;
    }

    public interface OnClearTextListener {
        void onClear();
    }
}
