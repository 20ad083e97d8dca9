/*
 * Provides a quantity stepper for the item at a list position: add and minus buttons around an
 * editable count. Each change is first approved by OnSelectorListener (canAdd, canMinus,
 * canSetCount), and only then is count changed. In weight mode, add is forwarded to onWeightAdd
 * and minus does nothing. At zero, the minus button is moved right by minusOffset and the count
 * field is hidden; at one or more, both show. Buttons and typed input do nothing until
 * bindListener supplies a listener.
 */
package com.youzan.cashier.order.widget.placeorder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youzan.cashier.core.util.KeyboardUtil;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.cashier.order.R;

public class GoodsSelector extends LinearLayout {

    @BindView(R.id.ordinary_selector_minus)
    ImageView mMinusImageView;
    @BindView(R.id.ordinary_selector_add)
    ImageView mAddImageView;
    @BindView(R.id.ordinary_selector_count)
    EditText mCountEditView;

    private Context context;
    private OnSelectorListener selectorListener;
    /**
     * The last accepted quantity; the text field is reset to it on blur or rejected input.
     */
    private int count;
    private int position;
    /**
     * The horizontal distance the minus button moves to hide behind the other controls when the
     * count reaches zero.
     */
    private int minusOffset;
    private boolean weightMode = false;

    public GoodsSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public GoodsSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View inflate = View.inflate(context, R.layout.placeorder_layout_selector_ordinary, this);
        ButterKnife.bind(inflate);

        // measure(0, 0) uses unspecified specs so the children report widths before layout. The
        // offset is the add width + count width + both count margins, e.g. 40 + 60 + 8 + 8 = 116
        // px.
        measure(0, 0);
        MarginLayoutParams params = (MarginLayoutParams) mCountEditView.getLayoutParams();
        int widthWithoutMinusImageWhenHiding = mAddImageView.getMeasuredWidth() + mCountEditView.getMeasuredWidth()
                + params.leftMargin;
        minusOffset = widthWithoutMinusImageWhenHiding + params.rightMargin;

        mCountEditView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 当失去焦点的时候，重置为当前数量
                if (!hasFocus) {
                    // Leaving the field discards typed text that was never confirmed with Done.
                    mCountEditView.setText(String.valueOf(count));
                }
            }
        });
        mCountEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (selectorListener != null) {
                        String countStr = mCountEditView.getText().toString();
                        int newCount = 0;
                        // Empty text yields 0 and hides the keyboard. Non-numeric or
                        // out-of-int-range text such as "abc" also yields 0, after the exception
                        // is logged.
                        if (!TextUtils.isEmpty(countStr)) {
                            try {
                                newCount = Integer.valueOf(countStr);
                            } catch (NumberFormatException e) {
                                LogUtil.logDebug(e);
                            }
                        }
                        else {
                            KeyboardUtil.hideKeyboard(v);
                        }

                        // If accepted, count takes the typed value, and a 0 goes through
                        // setCount(0) to hide the controls. If rejected, the field shows the
                        // previous count again.
                        if (selectorListener.canSetCount(GoodsSelector.this, position, newCount)) {
                            //成功设置数量
                            count = newCount;

                            if (count == 0) {
                                //当为0的时候按照删除处理
                                setCount(0);
                            }
                        }
                        else {
                            mCountEditView.setText(String.valueOf(count));
                        }
                    }
                }
                // Returning false leaves the default Done handling in place.
                return false;
            }
        });
    }

    public void bindListener(OnSelectorListener listener, int position) {
        selectorListener = listener;
        this.position = position;
    }

    @OnClick(R.id.ordinary_selector_add)
    void add() {
        if (selectorListener != null) {
            if (weightMode) {
                selectorListener.onWeightAdd(this, position);
            }
            else {
                if (selectorListener.canAdd(this, position)) {
                    // When going from 0 to 1, the minus button slides back to translationX 0 with
                    // alpha 1 over 500ms, and the count field reappears.
                    if (count < 1) {
                        mMinusImageView.setVisibility(VISIBLE);
                        mMinusImageView.animate()
                                .translationX(0)
                                .alpha(1)
                                .setDuration(500)
                                .start();

                        mCountEditView.setVisibility(VISIBLE);
                    }

                    count++;
                    mCountEditView.setText(String.valueOf(count));
                }
            }
        }
    }

    public int getCount() {
        return count;
    }

    @OnClick(R.id.ordinary_selector_minus)
    void minus() {
        // Minus is ignored in weight mode. At a count of 1, the button slides to minusOffset and
        // the field is hidden before the count drops to 0.
        if (!weightMode && selectorListener != null && selectorListener.canMinus(this, position)) {
            if (count < 2) {
                mMinusImageView.animate()
                        .translationX(minusOffset)
                        .alpha(1)
                        .setDuration(500)
                        .start();

                mCountEditView.setVisibility(GONE);
            }

            count--;
            mCountEditView.setText(String.valueOf(count));
        }
    }

    /**
     * Sets the count from outside without asking the listener. Below 1, both controls are hidden
     * and minus is parked at minusOffset so the next add animates it back in. In weight mode only
     * the field is shown.
     */
    public void setCount(int count) {
        this.count = count;
        if (this.count < 1) {
            mMinusImageView.setTranslationX(minusOffset);
            mCountEditView.setVisibility(GONE);
            mMinusImageView.setVisibility(GONE);
        }
        else {
            mCountEditView.setText(String.valueOf(this.count));
            if (weightMode) {
                mCountEditView.setVisibility(VISIBLE);
                mMinusImageView.setVisibility(GONE);
            }
            else {
                mMinusImageView.setTranslationX(0);
                mCountEditView.setVisibility(VISIBLE);
                mMinusImageView.setVisibility(VISIBLE);
            }
        }
    }

    public void setEditable(boolean editable) {
        if (mCountEditView != null) {
            mCountEditView.setEnabled(editable);
        }
    }

    /**
     * Turning weight mode on hides minus at once; turning it off changes no visibility until the
     * next setCount.
     */
    public void setWeightMod(boolean weightMod) {
        this.weightMode = weightMod;

        if (weightMod) {
            mMinusImageView.setVisibility(GONE);
        }
    }

    public interface OnSelectorListener {
        //是否可以新增数量
        boolean canAdd(GoodsSelector view, int position);

        // 设置可设置的值
        boolean canSetCount(GoodsSelector view, int position, int newCount);

        //是否可以减少数量
        boolean canMinus(GoodsSelector view, int position);

        /**
         * Called instead of canAdd in weight mode; count is not changed here.
         */
        void onWeightAdd(GoodsSelector view, int position);
    }
}
