/*
 * Base for text watchers that listen to at most one EditText at a time. attach first unregisters
 * from any previous field. detach unregisters and drops the reference, so a second detach does
 * nothing.
 */
package com.youzan.cashier.base.widget.textwatcher;

import android.text.TextWatcher;
import android.widget.EditText;

public abstract class BaseWatcher implements TextWatcher {
    protected EditText editText;

    public void detach() {
        if (editText != null) {
            editText.removeTextChangedListener(this);
            editText = null;
        }
    }

    public void attach(EditText editText) {
        if (this.editText != null) {
            this.editText.removeTextChangedListener(this);
        }
        this.editText = editText;
        this.editText.addTextChangedListener(this);
    }
}
