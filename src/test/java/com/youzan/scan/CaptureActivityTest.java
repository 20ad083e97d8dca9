package com.youzan.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The capture screen opens the camera, its fragment decodes a preview frame, and the screen returns the text. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private ActivityController<CaptureActivity> controller;

    @Before
    public void setUp() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CameraPreview preview = (CameraPreview) controller.get().findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    /** the camera shows the fragment a frame with a QR code */
    private void showQr() throws Exception {
        Camera camera = ReflectionHelpers.getField(controller.get().findViewById(R.id.preview_view), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = ZbarTest.frameWithQr("https://youzan.com/pay/7", size.width, size.height,
                size.width / 2 - 90, size.height / 2 - 90);
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private void assertReturnsTheText() throws Exception {
        CaptureActivity activity = controller.get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("https://youzan.com/pay/7", result.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void decodesQrFromPreviewFrameAndReturnsIt() throws Exception {
        assertTrue(controller.get().fragment.isCameraActive());

        showQr();

        assertReturnsTheText();
    }

    @Test
    public void aScreenPausedWhileDecodingDecodesAgainWhenResumed() throws Exception {
        showQr();
        // the decode ends while the screen is paused: its result is dropped
        Thread.sleep(500);
        controller.pause().resume();

        showQr();

        assertReturnsTheText();
    }
}
