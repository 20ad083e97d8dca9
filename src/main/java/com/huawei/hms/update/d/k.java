/*
 * Button click listener that calls d() on the held dialog object, ignoring which dialog and button
 * sent the click.
 */
package com.huawei.hms.update.d;

import android.content.DialogInterface;

/**
 * Click listener that cancels the dialog.
 */
class k implements DialogInterface.OnClickListener {
    final i a;

    k(i dialog) {
        a = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        a.d();
    }
}
