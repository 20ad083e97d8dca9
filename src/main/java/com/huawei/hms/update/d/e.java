/*
 * Base dialog that gets an android.app.Dialog from the subclass's a() during construction and
 * forwards b() to show, c() to dismiss and d() to cancel on it. Two optional listeners are stored
 * by chainable setters, each call replacing the previous one. The protected hooks e() and f() pass
 * this dialog to those listeners and do nothing while a listener is unset. a(CharSequence) only
 * logs a warning.
 */
package com.huawei.hms.update.d;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.huawei.hms.update.dialog.api.a;

/**
 * Base for dialogs that wrap an android.app.Dialog created by the subclass.
 */
public abstract class e implements a {
    private a.a_2 c;
    private a.b d_3;
    protected final Context a_4;
    private Dialog b;

    public e(Context context) {
        com.huawei.hms.a.a_2.a(context, "context must not be null.");
        this.a_4 = context;
        b = a();
        // a() runs from this constructor, before a subclass's field initializers and constructor
        // body, so it must not rely on state they set.
        com.huawei.hms.a.a_2.b(b, "onCreateDialog must not be return null.");
        b.setOnCancelListener(new f(this));
    }

    // Creates the wrapped dialog; must not return null.
    protected abstract Dialog a();

    @Override
    public a a(a.a_2 listener) {
        this.c = listener;
        return this;
    }

    @Override
    public a a(a.b listener) {
        this.d_3 = listener;
        return this;
    }

    @Override
    public void a(CharSequence message) {
        Log.w("CustomDialog", "unsupported.");
    }

    @Override
    public void b() {
        b.setCanceledOnTouchOutside(false);
        b.show();
    }

    @Override
    public void c() {
        if (b != null) {
            b.dismiss();
        }
    }

    public void d() {
        if (b != null) {
            b.cancel();
        }
    }

    protected void e() {
        if (c != null) {
            c.a(this);
        }
    }

    protected void f() {
        if (d_3 != null) {
            d_3.a(this);
        }
    }
}
