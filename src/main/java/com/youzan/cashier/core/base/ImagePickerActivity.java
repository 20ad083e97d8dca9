package com.youzan.cashier.core.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChoosePicAbs;
import com.youzan.imagepicker.ZanImagePickerActivity;
import com.youzan.imagepicker.ZanImagePickerConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * runs the image picker for a caller and posts the chosen pictures on RxBus in the caller's ChoosePicAbs
 */
public class ImagePickerActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    private static ChoosePicAbs pendingCallback;
    private ChoosePicAbs callback;

    public static void startSelectImages(ChoosePicAbs callback, Activity activity, PickParamsHolder params) {
        start(callback, activity, params, false);
    }

    /**
     * the picker opens with its camera tile for one photo
     */
    public static void startTakePhoto(ChoosePicAbs callback, Activity activity, PickParamsHolder params) {
        start(callback, activity, params.setMaxCount(1), true);
    }

    private static void start(ChoosePicAbs callback, Activity activity, PickParamsHolder params, boolean camera) {
        pendingCallback = callback;
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ZanImagePickerConstants.Extra.MAX_PIC_NUM, params.maxCount);
        intent.putExtra(ZanImagePickerConstants.Extra.CHOOSE_PIC_NOT_CROP, params.notCrop);
        intent.putExtra(ZanImagePickerConstants.Extra.ASPECT_RATIO_X, params.xRatio);
        intent.putExtra(ZanImagePickerConstants.Extra.ASPECT_RATIO_Y, params.yRatio);
        intent.putExtra(ZanImagePickerConstants.Extra.IS_SHOW_CAMERA, camera || params.maxCount == 1);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = savedInstanceState == null ? pendingCallback : (ChoosePicAbs) getLastNonConfigurationInstance();
        pendingCallback = null;
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, ZanImagePickerActivity.class);
            intent.putExtras(getIntent());
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == ZanImagePickerConstants.Extra.RESULT_SUCCESS
                && data != null && callback != null) {
            List<String> pictures = data.getStringArrayListExtra(ZanImagePickerConstants.Extra.Result.SELECTED_PIC_URIs);
            if (pictures == null) {
                pictures = new ArrayList<>();
                String picture = data.getStringExtra(ZanImagePickerConstants.Extra.Result.SELECTED_PIC_URI);
                if (picture != null) {
                    pictures.add(picture);
                }
            }
            callback.setPictures(pictures);
            RxBus.getInstance().post(callback);
        }
        finish();
    }

    public static class PickParamsHolder {
        private int maxCount = 1;
        private boolean notCrop;
        private int xRatio = 1;
        private int yRatio = 1;
        /** pictures the caller already holds; the in-house picker does not show a preselection */
        private List<String> selectedItems = new ArrayList<>();

        public PickParamsHolder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public PickParamsHolder setNotCrop(boolean notCrop) {
            this.notCrop = notCrop;
            return this;
        }

        public PickParamsHolder setXRatio(int xRatio) {
            this.xRatio = xRatio;
            return this;
        }

        public PickParamsHolder setYRatio(int yRatio) {
            this.yRatio = yRatio;
            return this;
        }

        public PickParamsHolder setSelectedItems(List<String> selectedItems) {
            this.selectedItems = selectedItems;
            return this;
        }
    }
}
