/*
 * Callback run when the user cancels a cancelable progress dialog.
 */
package com.youzan.cashier.core.http.progress;

public interface ProgressCancelListener {
    void onCancel();
}
