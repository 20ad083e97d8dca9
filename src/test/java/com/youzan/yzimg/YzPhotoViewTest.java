package com.youzan.yzimg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.youzan.yzimg.photoview.OnPhotoTapListener;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A double tap zooms the photo to the medium scale; a tap on the photo reports where on the photo it fell. */
@RunWith(RobolectricTestRunner.class)
public class YzPhotoViewTest {

    @Test
    public void doubleTapZoomsAndTapReportsPhotoPoint() {
        YzImg.createLoaderManager().init(RuntimeEnvironment.getApplication());
        YzPhotoView view = new YzPhotoView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 400);
        final float[] tapped = new float[2];
        view.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View v, float x, float y) {
                tapped[0] = x;
                tapped[1] = y;
            }
        });

        long t = SystemClock.uptimeMillis();
        tap(view, t, 100, 100);
        tap(view, t + 100, 100, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(view.getMediumScale(), view.getScale(), 0.01f);

        tap(view, SystemClock.uptimeMillis(), 100, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // (100, 100) stays where it was under the zoom: a quarter into the photo each way
        assertEquals(0.25f, tapped[0], 0.01f);
        assertEquals(0.25f, tapped[1], 0.01f);
    }

    private static void tap(View view, long time, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
