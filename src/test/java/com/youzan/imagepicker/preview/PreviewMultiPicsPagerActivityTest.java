package com.youzan.imagepicker.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.youzan.imagepicker.R;
import com.youzan.yzimg.YzImg;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The preview shows the current picture of the folder, selects it, and returns the selection when done. */
@RunWith(RobolectricTestRunner.class)
public class PreviewMultiPicsPagerActivityTest {

    @Test
    public void selectsShownPictureAndReturnsSelection() {
        YzImg.createLoaderManager().init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewMultiPicsPagerActivity.launch(host, 3, new ArrayList<>(Arrays.asList("file:///a.jpg", "file:///b.jpg")),
                new ArrayList<>(Arrays.asList("file:///a.jpg")), 1);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        PreviewMultiPicsPagerActivity preview = Robolectric.buildActivity(PreviewMultiPicsPagerActivity.class, intent)
                .setup().get();

        assertEquals("2/2", ((TextView) preview.findViewById(R.id.actionbar_text)).getText().toString());
        preview.findViewById(R.id.pager_pic_selected_btn).performClick();
        preview.findViewById(R.id.actionbar_single_menu_item_text).performClick();

        assertEquals(1002, shadowOf(preview).getResultCode());
        assertEquals(Arrays.asList("file:///a.jpg", "file:///b.jpg"),
                shadowOf(preview).getResultIntent().getStringArrayListExtra("selected_pic_uris"));
    }
}
