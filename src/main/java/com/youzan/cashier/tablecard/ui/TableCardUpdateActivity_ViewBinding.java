/*
 * Binds TableCardUpdateActivity's mInputET to the input_editText view found under source,
 * requiring it to exist as a ClearableEditText; unbind clears that field and the target reference.
 */
package com.youzan.cashier.tablecard.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.ClearableEditText;
import com.youzan.cashier.tablecard.R;

public class TableCardUpdateActivity_ViewBinding<T extends TableCardUpdateActivity> implements Unbinder {
    protected T target;

    @UiThread public TableCardUpdateActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mInputET = Utils.findRequiredViewAsType(source, R.id.input_editText, "field 'mInputET'",
            ClearableEditText.class);
    }

    @Override @CallSuper public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mInputET = null;

        this.target = null;
    }
}
