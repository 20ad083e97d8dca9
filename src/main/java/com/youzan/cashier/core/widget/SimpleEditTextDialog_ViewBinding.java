package com.youzan.cashier.core.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.ExcludeEmojiEditText;
import com.youzan.cashier.core.R;

public class SimpleEditTextDialog_ViewBinding<T extends SimpleEditTextDialog> implements Unbinder {
    protected T target;

    private View sureView;

    private View cancelView;

    @UiThread
    public SimpleEditTextDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.simple_edit_input, "field 'mEditText'", ExcludeEmojiEditText.class);
        target.mTipTextView = Utils.findRequiredViewAsType(source, R.id.simple_edit_tip, "field 'mTipTextView'", TextView.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.simple_edit_sure, "field 'mSureButton' and method 'positiveBtnClick'");
        target.mSureButton = Utils.castView(view, R.id.simple_edit_sure, "field 'mSureButton'", TextView.class);
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.positiveBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.simple_edit_cancel, "field 'mCancelButton' and method 'cancelBtnClick'");
        target.mCancelButton = Utils.castView(view, R.id.simple_edit_cancel, "field 'mCancelButton'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cancelBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mEditText = null;
        target.mTipTextView = null;
        target.mTitleTextView = null;
        target.mSureButton = null;
        target.mCancelButton = null;

        sureView.setOnClickListener(null);
        sureView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

        this.target = null;
    }
}
