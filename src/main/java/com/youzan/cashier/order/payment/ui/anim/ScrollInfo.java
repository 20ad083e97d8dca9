/*
 * Bundles a title, a subtitle and hint strings so they can travel inside an Android Parcel, for
 * example between components.
 */
package com.youzan.cashier.order.payment.ui.anim;

import android.os.Parcel;
import android.os.Parcelable;

public class ScrollInfo implements Parcelable {
    public String title;
    public String subTitle;
    public String[] hints;

    public ScrollInfo(String title, String subTitle, String[] hints) {
        this.title = title;
        this.subTitle = subTitle;
        this.hints = hints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeStringArray(hints);
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; changing one order
     * without the other mixes up the fields.
     */
    protected ScrollInfo(Parcel p) {
        title = p.readString();
        subTitle = p.readString();
        hints = p.createStringArray();
    }

    /**
     * Static creator that Android requires to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ScrollInfo> CREATOR = new Creator<ScrollInfo>() {
        @Override
        public ScrollInfo createFromParcel(Parcel source) {
            return new ScrollInfo(source);
        }

        @Override
        public ScrollInfo[] newArray(int size) {
            return new ScrollInfo[size];
        }
    };
}
