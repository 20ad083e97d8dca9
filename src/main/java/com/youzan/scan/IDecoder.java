/*
 * Contract for a barcode decoder: it takes a raw preview frame with its geometry and flags, and
 * returns the decoded text or null.
 */
package com.youzan.scan;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IDecoder {

    @Nullable
    String decode(
            @NonNull byte[] imageData,
            @NonNull Point previewSize,
            @NonNull Point viewSize,
            int orientation,
            @NonNull Rect previewRect,
            int flag);
}
