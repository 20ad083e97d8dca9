package com.huawei.hms.update.d;

import android.view.View;

/**
 * Click listener that cancels the dialog.
 */
class p implements View.OnClickListener {
    final o a;

    p(o dialog) {
        a = dialog;
    }

    @Override
    public void onClick(View view) {
        // Every click goes to d(), whichever view was clicked.
        a.d();
    }
}
