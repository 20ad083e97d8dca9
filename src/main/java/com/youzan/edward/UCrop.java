package com.youzan.edward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 图片裁剪: 以给定的宽高比从图片中部裁剪, 并缩小到不超过给定的尺寸.
 * 由 {@link UCropActivity} 完成, 结果以 RESULT_OK 和 {@link #EXTRA_OUTPUT_URI} 返回, 出错时以 {@link #RESULT_ERROR} 返回.
 */
public class UCrop {

    public static final int RESULT_ERROR = 96;

    public static final String EXTRA_INPUT_URI = "input";
    public static final String EXTRA_OUTPUT_URI = "output";
    public static final String EXTRA_ERROR = "error";
    public static final String EXTRA_ASPECT_RATIO_X = "aspect_ratio_x";
    public static final String EXTRA_ASPECT_RATIO_Y = "aspect_ratio_y";
    public static final String EXTRA_MAX_SIZE_X = "max_size_x";
    public static final String EXTRA_MAX_SIZE_Y = "max_size_y";

    private final Intent cropIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        cropIntent.putExtra(EXTRA_INPUT_URI, source);
        cropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    /**
     * @param source 待裁剪的图片; 结果写入应用缓存目录
     */
    public static UCrop of(Context context, Uri source) {
        File output = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        return new UCrop(source, Uri.fromFile(output));
    }

    public UCrop withAspectRatio(float x, float y) {
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_SIZE_X, width);
        cropIntent.putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        cropIntent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(cropIntent, requestCode);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
