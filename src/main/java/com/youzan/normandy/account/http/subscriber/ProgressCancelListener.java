package com.youzan.normandy.account.http.subscriber;

/**
 * Progress cancel listener
 */
interface ProgressCancelListener {
    /**
     * on cancel, Called when progress cancelled.
     */
    void onCancel();
}
