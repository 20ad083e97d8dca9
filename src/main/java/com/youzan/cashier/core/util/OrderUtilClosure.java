package com.youzan.cashier.core.util;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
final class OrderUtilClosure implements DialogInterface.OnClickListener {

    public OrderUtilClosure() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

    }
}
