/*
 * Holds a package-private dialog click listener whose onClick ignores both the dialog and the
 * button index.
 */
package com.youzan.cashier.core.util;

import android.content.DialogInterface;

/**
 * 订单帮助类
 */
public class OrderUtil {

    /**
     * Dialog click listener that does nothing.
     */
    static final class EmptyClickListener implements DialogInterface.OnClickListener {

        public EmptyClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {

        }
    }
}
