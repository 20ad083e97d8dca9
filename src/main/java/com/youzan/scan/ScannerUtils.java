package com.youzan.scan;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * camera and screen helpers.
 *
 */
public class ScannerUtils {

    private static final int MIN_PREVIEW_PIXELS = 480 * 320;

    /**
     * @return the rotation of the display in quarter turns (Surface.ROTATION_*)
     */
    public static int getDisplayRotation(Context context) {
        return getDisplay(context).getRotation();
    }

    public static Point getScreenResolution(Context context) {
        Point point = new Point();
        getDisplay(context).getSize(point);
        return point;
    }

    /**
     * the supported preview size closest in aspect ratio to the screen, of at least 480x320 pixels when there is one,
     * the larger of two equally close.
     */
    public static Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size current = parameters.getPreviewSize();
        if (sizes == null || sizes.isEmpty() || screenResolution.x <= 0 || screenResolution.y <= 0) {
            return new Point(current.width, current.height);
        }
        double screenRatio = (double) screenResolution.x / screenResolution.y;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width * size.height < MIN_PREVIEW_PIXELS) {
                continue;
            }
            double diff = Math.abs((double) size.width / size.height - screenRatio);
            if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        if (best == null) {
            best = current;
        }
        return new Point(best.width, best.height);
    }

    public static boolean isSunMiDevice() {
        return "SUNMI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
