/*
 * Button click listener that calls d() on the held dialog object, ignoring which dialog and button
 * sent the click.
 */
package com.huawei.hms.update.d;

import android.content.DialogInterface;

/**
 * Click listener that cancels the dialog.
 */
class c implements DialogInterface.OnClickListener {
    final a_2 a;

    c(a_2 dialog) {
        a = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        a.d();
    }
}
