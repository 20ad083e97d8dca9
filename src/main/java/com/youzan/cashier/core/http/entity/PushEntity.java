/*
 * Push message payload with content, an int uri, a title and a params string, filled by Gson and
 * passed between components as a Parcelable.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PushEntity implements Parcelable {

    @SerializedName("content")
    public String content;

    @SerializedName("uri")
    public int uri;

    @SerializedName("title")
    public String title;

    @SerializedName("params")
    public String params;

    /**
     * Plain no-arg constructor; all fields start null or 0.
     */
    public PushEntity() {

    }

    /**
     * Reads string, int, string, string in the order writeToParcel writes them; a null content,
     * title or params round-trips as null.
     */
    protected PushEntity(Parcel in) {
        content = in.readString();
        uri = in.readInt();
        title = in.readString();
        params = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeInt(this.uri);
        dest.writeString(this.title);
        dest.writeString(this.params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushEntity> CREATOR = new Creator<PushEntity>() {
        @Override
        public PushEntity createFromParcel(Parcel in) {
            return new PushEntity(in);
        }

        @Override
        public PushEntity[] newArray(int size) {
            return new PushEntity[size];
        }
    };
}
