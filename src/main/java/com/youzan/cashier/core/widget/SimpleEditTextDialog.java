/*
 * Dialog with a title, one emoji-excluding text field, an optional tip and two buttons. initView
 * builds the untitled window and binds the views, and showDialog fills the texts, shows the dialog
 * and raises the soft keyboard. The button handlers pass the current input to the listeners. With
 * cancelListener null, cancel simply dismisses; confirm only calls positiveListener and leaves any
 * dismissing to it.
 */
package com.youzan.cashier.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youzan.cashier.base.widget.ExcludeEmojiEditText;
import com.youzan.cashier.core.R;

import java.util.EventListener;

/**
 * 有个文本框的弹框
 */
public class SimpleEditTextDialog extends Dialog {

    private Context context;

    @BindView(R.id.simple_edit_input)
    ExcludeEmojiEditText mEditText;

    @BindView(R.id.simple_edit_tip)
    TextView mTipTextView;

    @BindView(R.id.title)
    TextView mTitleTextView;

    @BindView(R.id.simple_edit_sure)
    TextView mSureButton;

    @BindView(R.id.simple_edit_cancel)
    TextView mCancelButton;

    //双按钮的时候取消按钮的onBtnClick事件
    private OnEditDialogBtnClickListener cancelListener;

    private OnEditDialogBtnClickListener positiveListener;

    public SimpleEditTextDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * requestWindowFeature has to come before setContentView, since Android rejects feature
     * requests once content is added. ButterKnife.bind must follow setContentView so the annotated
     * views exist.
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_simple_edit, null));

        ButterKnife.bind(this);

        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 80% of the display, e.g. 1080px gives 864px; the height keeps the window
        // default.
        params.width = (int) (d.getWidth() * 0.8);
        getWindow().setAttributes(params);

    }

    public void clearInput() {
        mEditText.setText("");
    }

    public void setInputType(int inputType) {
        mEditText.setInputType(inputType);
    }

    public void setPositiveListener(OnEditDialogBtnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void showTip(String tip) {
        mTipTextView.setVisibility(View.VISIBLE);
        mTipTextView.setText(tip);
    }

    /**
     * Title and hint are always replaced, but an empty editContent, sure or notSureStr keeps the
     * previous field text or button label, so values from an earlier call can carry over.
     */
    public void showDialog(String title, String hint, String editContent, String sure, String notSureStr) {
        mTitleTextView.setText(title);
        mEditText.setHint(hint);
        if (!TextUtils.isEmpty(editContent)) {
            mEditText.setText(editContent);
        }
        if (!TextUtils.isEmpty(sure)) {
            mSureButton.setText(sure);
        }
        if (!TextUtils.isEmpty(notSureStr)) {
            mCancelButton.setText(notSureStr);
        }

        show();
        // Deferred so that the field is focused and the keyboard toggled only after show() has put
        // the window on screen.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) mEditText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    public void setFilters(InputFilter[] filters) {
        mEditText.setFilters(filters);
    }

    @OnClick(R.id.simple_edit_cancel)
    void cancelBtnClick() {
        // A set cancelListener replaces the default dismiss, so it must dismiss the dialog itself
        // if the dialog should close.
        if (null != cancelListener) {
            cancelListener.onButtonClick(this, mEditText.getText().toString());
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.simple_edit_sure)
    void positiveBtnClick() {
        if (null != positiveListener) {
            positiveListener.onButtonClick(this, mEditText.getText().toString());
        }
    }

    public interface OnEditDialogBtnClickListener extends EventListener {

        void onButtonClick(SimpleEditTextDialog dialog, String editText);
    }

}
