/*
 * Keypad-driven amount entry: onClick routes each key id to appendInput, deleteLastChar,
 * clearValue or submitValue. Every key-driven text change passes through setValue, where the
 * InputListener can veto it by returning false from onValueChange; the post-submit reset and
 * setTextValue write the text directly instead. Submitting hands the listener either the typed
 * text or, when useHintOnSubmit is on and a hint exists, the hint. The remaining setters style or
 * fill the value, name, tip and no-refund labels.
 */
package com.youzan.cashier.core.widget;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.R;

/**
 * 数字键盘控件，支持数字的输入、显示以及点击确认回退数字
 */
public class NumberInputView extends LinearLayout implements View.OnClickListener {

    private TextView noRefundView;
    private TextView valueView;
    private TextView nameView;
    private TextView tipView;
    private boolean keepTextAfterSubmit;
    private boolean showNoRefundText;
    private InputListener inputListener;
    private boolean useHintOnSubmit;

    protected NumberInputView() {
        super(null);
    }

    /**
     * Removes one character through setValue, so the listener sees for example "12.5" becoming
     * "12." and may refuse it; empty text is left alone.
     */
    private void deleteLastChar() {
        if (valueView.length() != 0) {
            setValue(valueView.getText().subSequence(0, valueView.length() - 1).toString());
        }
    }

    /**
     * Normalises the first key: on empty text "." becomes "0." and "00" becomes "0", so the value
     * never starts with a bare dot or a double zero.
     */
    private void appendInput(String input) {
        if (TextUtils.isEmpty(valueView.getText())) {
            if (".".equals(input)) {
                input = "0.";
            } else if ("00".equals(input)) {
                input = "0";
            }
        } else {
            // When the whole text is "0", further 0 or 00 keys are dropped so "0" cannot grow into
            // "00"; any other key still appends.
            if ("0".equals(valueView.getText()) && ("00".equals(input) || "0".equals(input))) {
                // 没有小数点的时候，前面已经有0了，还要继续输入0或者双零，直接忽略
                return;
            }
        }

        setValue(valueView.getText() + input);
    }

    private void clearValue() {
        setValue("");
    }

    /**
     * With useHintOnSubmit the non-empty hint wins over typed text: text "12" with hint "30"
     * submits "30", and an empty hint falls back to the text. Nothing is sent when no listener is
     * set.
     */
    private void submitValue() {
        if (inputListener != null) {
            if (!useHintOnSubmit) {
                inputListener.onSubmit(valueView.getText().toString());
            } else {
                CharSequence hint = valueView.getHint();
                if (TextUtils.isEmpty(hint)) {
                    inputListener.onSubmit(valueView.getText().toString());
                } else {
                    inputListener.onSubmit(hint.toString());
                }
            }
        }
    }

    /**
     * Single gate for key-driven edits: with no listener the text is always applied, otherwise
     * only when onValueChange(old, new) returns true.
     */
    private void setValue(String value) {
        if (inputListener == null || inputListener.onValueChange(valueView.getText().toString(), value)) {
            valueView.setText(value);
        }
    }

    public String getValue() {
        return valueView.getText().toString();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_delete) {
            deleteLastChar();
        } else if (view.getId() == R.id.btn_clear) {
            clearValue();
        } else if (view.getId() == R.id.btn_submit) {
            submitValue();

            // The reset goes straight to setText, so onValueChange is not consulted for it, and it
            // runs only after onSubmit has already read the text.
            if (!keepTextAfterSubmit) {
                valueView.setText(null);
            }
        } else if (view.getId() == R.id.btn_dot
                || view.getId() == R.id.btn_double_zero
                || view.getId() == R.id.btn_zero
                || view.getId() == R.id.btn_one
                || view.getId() == R.id.btn_two
                || view.getId() == R.id.btn_three
                || view.getId() == R.id.btn_four
                || view.getId() == R.id.btn_five
                || view.getId() == R.id.btn_six
                || view.getId() == R.id.btn_seven
                || view.getId() == R.id.btn_eight
                || view.getId() == R.id.btn_nine) {
            // Digit and dot keys append their own label, so the label text, e.g. "00", is exactly
            // what gets added.
            appendInput(((TextView) view).getText().toString());
        }
    }

    public void setHintTextSize(int size) {
        noRefundView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setHintValue(String hintValue) {
        valueView.setHint(hintValue);
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setKeepTextAfterSubmit(boolean keepTextAfterSubmit) {
        this.keepTextAfterSubmit = keepTextAfterSubmit;
    }

    public void setNameTextSize(int size) {
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Shows the label only for non-empty text; empty text does not hide a label that is already
     * visible.
     */
    public void setNoRefundText(String text) {
        noRefundView.setText(text);

        if (StringUtil.isNotEmpty(text)) {
            noRefundView.setVisibility(VISIBLE);
        }
    }

    public void setShowNoRefundText(boolean show) {
        showNoRefundText = show;

        if (showNoRefundText) {
            noRefundView.setVisibility(INVISIBLE);
        }
    }

    public void setTextValue(String value) {
        this.valueView.setText(value);
    }

    /**
     * An empty tip is ignored, leaving any earlier tip text and its visibility unchanged.
     */
    public void setTip(String tip) {
        if (!StringUtil.isEmpty(tip)) {
            tipView.setText(tip);
            tipView.setVisibility(VISIBLE);
        }
    }

    /**
     * Value and tip get the same pixel size.
     */
    public void setValueTextSize(int size) {
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * onValueChange returns whether the proposed text may be shown; onSubmit receives the
     * submitted string.
     */
    public interface InputListener {

        void onSubmit(String value);

        boolean onValueChange(String oldValue, String newValue);
    }

}
