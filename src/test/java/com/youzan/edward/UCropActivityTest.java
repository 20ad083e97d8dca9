package com.youzan.edward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The crop screen cuts the middle square out of a wide image and scales it down to the maximum size. */
@RunWith(RobolectricTestRunner.class)
public class UCropActivityTest {

    @Test
    public void cropsToAspectRatioAndMaxSize() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File source = new File(host.getCacheDir(), "wide.png");
        FileOutputStream out = new FileOutputStream(source);
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        UCrop.of(host, Uri.fromFile(source)).withAspectRatio(1, 1).withMaxResultSize(50, 80).start(host, 3001);
        Intent cropIntent = shadowOf(host).getNextStartedActivityForResult().intent;

        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        crop.cropAndFinish();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri output = UCrop.getOutput(shadowOf(crop).getResultIntent());
        Bitmap result = BitmapFactory.decodeFile(output.getPath());
        assertEquals(50, result.getWidth());
        assertEquals(50, result.getHeight());
    }
}
