package com.youzan.imagepicker.preview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 裁剪参数, 以 extra_crop_params 传给预览页
 */
public class CropParamsItem implements Parcelable {

    public int aspectRatioX;
    public int aspectRatioY;
    public int maxResultWidth;
    public int maxResultHeight;

    public CropParamsItem(int aspectRatioX, int aspectRatioY, int maxResultWidth, int maxResultHeight) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.maxResultWidth = maxResultWidth;
        this.maxResultHeight = maxResultHeight;
    }

    protected CropParamsItem(Parcel in) {
        aspectRatioX = in.readInt();
        aspectRatioY = in.readInt();
        maxResultWidth = in.readInt();
        maxResultHeight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
        dest.writeInt(maxResultWidth);
        dest.writeInt(maxResultHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropParamsItem> CREATOR = new Creator<CropParamsItem>() {
        @Override
        public CropParamsItem createFromParcel(Parcel in) {
            return new CropParamsItem(in);
        }

        @Override
        public CropParamsItem[] newArray(int size) {
            return new CropParamsItem[size];
        }
    };
}
