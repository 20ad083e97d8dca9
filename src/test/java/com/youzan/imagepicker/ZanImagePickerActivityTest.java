package com.youzan.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.youzan.edward.UCrop;
import com.youzan.edward.UCropActivity;
import com.youzan.imagepicker.choosepic.ChoosePicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Picking one image opens the gallery, then the crop screen, and returns the cropped image. */
@RunWith(RobolectricTestRunner.class)
public class ZanImagePickerActivityTest {

    @Test
    public void picksOneImageAndReturnsItCropped() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ZanImagePickerActivity.class)
                .putExtra(ZanImagePickerConstants.Extra.MAX_PIC_NUM, 1);
        ZanImagePickerActivity activity = Robolectric.buildActivity(ZanImagePickerActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(ChoosePicActivity.class.getName(), gallery.intent.getComponent().getClassName());
        shadow.receiveResult(gallery.intent, ZanImagePickerConstants.Extra.Result.RESULT_SINGLE,
                new Intent().putExtra(ZanImagePickerConstants.Extra.Result.SELECTED_PIC_URI, "file:///sdcard/a.jpg"));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.parse("file:///sdcard/a.jpg"), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri cropped = Uri.parse("file:///cache/crop.jpg");
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        assertTrue(activity.isFinishing());
        assertEquals(ZanImagePickerConstants.Extra.RESULT_SUCCESS, shadow.getResultCode());
        assertEquals(cropped.toString(),
                shadow.getResultIntent().getStringExtra(ZanImagePickerConstants.Extra.Result.SELECTED_PIC_URI));
    }
}
