package com.youzan.cashier.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChoosePicPersonal;
import com.youzan.imagepicker.ZanImagePickerActivity;
import com.youzan.imagepicker.ZanImagePickerConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    @Test
    public void picksThroughTheInHousePickerAndPostsThePictures() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ChoosePicPersonal> posted = new ArrayList<>();
        RxBus.getInstance().observe(ChoosePicPersonal.class).subscribe(new Action1<ChoosePicPersonal>() {
            @Override
            public void call(ChoosePicPersonal event) {
                posted.add(event);
            }
        });

        ImagePickerActivity.startSelectImages(new ChoosePicPersonal(), host,
                new ImagePickerActivity.PickParamsHolder().setMaxCount(3).setNotCrop(true));
        Intent started = shadowOf(host).getNextStartedActivity();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, started).setup().get();

        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(ZanImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(3, pick.getIntExtra(ZanImagePickerConstants.Extra.MAX_PIC_NUM, 0));

        Intent result = new Intent().putStringArrayListExtra(ZanImagePickerConstants.Extra.Result.SELECTED_PIC_URIs,
                new ArrayList<>(Arrays.asList("file:///a.jpg", "file:///b.jpg")));
        shadowOf(picker).receiveResult(pick, ZanImagePickerConstants.Extra.RESULT_SUCCESS, result);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 50 && posted.isEmpty(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, posted.size());
        assertEquals(Arrays.asList("file:///a.jpg", "file:///b.jpg"), posted.get(0).getPictures());
        assertTrue(picker.isFinishing());
    }
}
