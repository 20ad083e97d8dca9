package com.youzan.scan;

/**
 * handle the decoded result.
 *
 */
public interface OnDecodedListener {
    /**
     * CaptureFragment calls this only with non-empty text, after it has stopped the camera.
     */
    void onDecoded(String result);
}
