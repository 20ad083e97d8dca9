/*
 * Keypad that keeps its own inputValue string. Key presses append to it and report just the
 * pressed label through onDigit, the clear key empties it and calls onClear, and the submit key
 * passes the whole string to onSubmit. No text view is updated here.
 */
package com.youzan.cashier.core.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

/**
 * 数字键盘组件
 */
public class NumberKeyBoardPad extends LinearLayout implements View.OnClickListener {

    private String inputValue = "";
    private InputListener inputListener;

    protected NumberKeyBoardPad() {
        super(null);
    }

    private void clearInput() {
        inputValue = "";

        if (inputListener != null) {
            inputListener.onClear();
        }
    }

    /**
     * inputValue grows even when no listener is set, so keys pressed before setInputListener still
     * count at submit.
     */
    private void appendDigit(String digit) {
        inputValue = inputValue + digit;

        if (inputListener != null) {
            inputListener.onDigit(digit);
        }
    }

    /**
     * Submitting does not reset inputValue: pressing 1, 2, submit, 3, submit sends "12" and then
     * "123" unless clear is pressed in between.
     */
    private void submitInput() {
        if (inputListener != null) {
            inputListener.onSubmit(inputValue);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clear) {
            clearInput();
        } else if (v.getId() == R.id.btn_submit) {
            submitInput();
        } else if (v.getId() == R.id.btn_dot
                || v.getId() == R.id.btn_double_zero
                || v.getId() == R.id.btn_zero
                || v.getId() == R.id.btn_one
                || v.getId() == R.id.btn_two
                || v.getId() == R.id.btn_three
                || v.getId() == R.id.btn_four
                || v.getId() == R.id.btn_five
                || v.getId() == R.id.btn_six
                || v.getId() == R.id.btn_seven
                || v.getId() == R.id.btn_eight
                || v.getId() == R.id.btn_nine) {
            appendDigit(((TextView) v).getText().toString());
        }
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public interface InputListener {
        void onClear();

        void onDigit(CharSequence digit);

        void onSubmit(String value);
    }

}
