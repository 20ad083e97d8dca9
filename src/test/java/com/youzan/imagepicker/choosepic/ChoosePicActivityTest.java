package com.youzan.imagepicker.choosepic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.youzan.imagepicker.R;
import com.youzan.imagepicker.ZanImagePickerConstants;
import com.youzan.yzimg.YzImg;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gallery lists the device's images after the camera tile; tapping one returns it. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePicActivityTest {

    /** The device's image store with the given image files. */
    public static class Images extends ContentProvider {
        static String[] paths = new String[0];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void tappingAnImageReturnsIt() throws Exception {
        YzImg.createLoaderManager().init(RuntimeEnvironment.getApplication());
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/shop.jpg");
        image.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[]{1, 2, 3});
        out.close();
        Images.paths = new String[]{image.getPath()};
        Robolectric.buildContentProvider(Images.class).create("media");

        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChoosePicActivity.class)
                .putExtra(ZanImagePickerConstants.Extra.MAX_PIC_NUM, 1);
        ChoosePicActivity activity = Robolectric.buildActivity(ChoosePicActivity.class, start).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.fragment_recyclerView);
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);

        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.pic_grid_item_image).performClick();

        assertEquals(ZanImagePickerConstants.Extra.Result.RESULT_SINGLE, shadowOf(activity).getResultCode());
        assertEquals("file://" + image.getPath(), shadowOf(activity).getResultIntent()
                .getStringExtra(ZanImagePickerConstants.Extra.Result.SELECTED_PIC_URI));
    }
}
