/*
 * SurfaceView that opens the first back-facing camera, shows its preview in its own surface, and
 * keeps autofocus cycling while the camera is open. start records a request and only proceeds once
 * the surface exists, so surfaceCreated replays a pending start. stop clears the request and
 * releases the camera. Orientation is computed in quarter turns before the preview size is chosen,
 * because the size choice swaps width and height for odd turns. A listener hears each change
 * between an open and a closed camera.
 */
package com.youzan.scan;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * a simple camera preview view using the back camera.
 * don't support orientation change.
 *
 */
 public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Preview rotation in quarter turns (0 to 3), exposed through getCameraOrientation for
     * decoding.
     */
    private int displayOrientation;
    private boolean surfaceReady;
    /**
     * Set by start and cleared by stop; lets surfaceCreated start a preview that was requested
     * before the surface existed.
     */
    private boolean previewRequested;
    private Camera.PreviewCallback previewCallback;
    private Camera.CameraInfo cameraInfo;
    private Camera camera;
    private final Handler handler = new Handler();
    private onPreviewStateChangeListener stateListener;
    /**
     * Last state reported to stateListener; it is compared with isCameraOpen so the listener fires
     * only on real changes.
     */
    private boolean previewing;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Loops until a back-facing camera is found; if there is none, index ends at numCameras and
     * the method returns false. Any exception from Camera.open also yields false and leaves camera
     * null.
     */
    private boolean openCamera() {
        int numCameras = Camera.getNumberOfCameras();
        if (numCameras == 0) {
            return false;
        }

        int index;
        Camera.CameraInfo info = null;
        for (index = 0; index < numCameras; index++) {
            info = new Camera.CameraInfo();
            Camera.getCameraInfo(index, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
        }

        if (index < numCameras) {
            try {
                camera = Camera.open(index);
                cameraInfo = info;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }

        return camera != null;
    }

    private final Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            requestAutoFocus();
        }
    };

    /**
     * After each focus attempt, successful or not, schedules the next one a second later, so focus
     * keeps cycling while the camera is open.
     */
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            handler.postDelayed(autoFocusRunnable, 1000L);
        }
    };

    /**
     * Adding 4 keeps the quarter-turn count non-negative before the modulo. For example, a sensor
     * orientation of 90 with getDisplayRotation returning 1 gives (1 + 4 - 1) % 4 = 0, so no extra
     * rotation is applied.
     */
    private void updateDisplayOrientation() {
        if (camera != null) {
            // orientation counted in quarter turns
            displayOrientation = (cameraInfo.orientation / 90 + 4 - ScannerUtils.getDisplayRotation(getContext())) % 4;
            camera.setDisplayOrientation(displayOrientation * 90);
        }
    }

    private void configurePreviewSize() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                Point screenResolution;
                // For odd quarter turns the view is rotated relative to the sensor, so width and
                // height are swapped before a preview size is matched.
                if (displayOrientation % 2 == 0) {
                    screenResolution = new Point(getWidth(), getHeight());
                } else {
                    screenResolution = new Point(getHeight(), getWidth());
                }

                Point optimalPreviewSize = ScannerUtils
                        .findBestPreviewSize(parameters, screenResolution);

                parameters.setPreviewSize(optimalPreviewSize.x, optimalPreviewSize.y);
                camera.setParameters(parameters);
            } catch (Exception e) {
                // A failure here is only logged, and the preview then starts with the camera's
                // current size.
                Log.d("CameraPreview", "failed to set preview size", e);
            }
        }
    }

    /**
     * Does nothing once the camera is closed, which ends the focus cycle; if autoFocus throws, it
     * retries in one second.
     */
    private void requestAutoFocus() {
        if (isCameraOpen()) {
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (Exception e) {
                handler.postDelayed(autoFocusRunnable, 1000);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;

        if (previewRequested) {
            start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /**
     * Flips previewing and notifies only when it disagrees with whether the camera is open; with
     * no listener set, nothing is tracked.
     */
    private void notifyPreviewState() {

        if (stateListener != null && previewing != isCameraOpen()) {
            previewing = !previewing;
            stateListener.onStateChanged(previewing);
        }
    }

    /**
     * Also clears the stored frame callback, so a later start feeds no frames until
     * setPreviewCallback is called again. Release errors are swallowed, and camera is set to null
     * only if release completes.
     */
    public void stop() {
        previewRequested = false;
        previewCallback = null;
        if (camera == null) {
            notifyPreviewState();
            return;
        }
        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (Exception ignored) {

        }
        notifyPreviewState();
    }

    /**
     * Returns early when the surface is not ready, the camera is already open, or no camera could
     * be opened; the request flag stays set, so surfaceCreated can retry. If the preview fails to
     * start, the camera is released and no state change is reported.
     */
    public void start() {
        previewRequested = true;
        if (!surfaceReady || isCameraOpen() || (camera == null && !openCamera())) {
            notifyPreviewState();
            return;
        }

        updateDisplayOrientation();
        configurePreviewSize();

        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            // The callback is attached after startPreview; later calls to this view's
            // setPreviewCallback forward changes to the live camera.
            camera.setPreviewCallback(previewCallback);
        } catch (Exception e) {
            try {
                camera.release();
                camera = null;
            } catch (Exception e1) {

            }
            return;
        }
        requestAutoFocus();

        notifyPreviewState();
    }

    public synchronized boolean isCameraOpen() {
        return camera != null;
    }

    public int getCameraOrientation() {
        return displayOrientation;
    }

    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
        if (isCameraOpen()) {
            camera.setPreviewCallback(previewCallback);
        }
    }

    public void setPreviewStateListener(onPreviewStateChangeListener listener) {
        this.stateListener = listener;
    }

    public interface onPreviewStateChangeListener {
        /**
         * @param previewing 是否正在预览
         */
        void onStateChanged(boolean previewing);
    }
}
