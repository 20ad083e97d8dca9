/*
 * Holds a scan candidate's title and url, and can be passed between Android components as a
 * Parcelable.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class ScanCandidateResult implements Parcelable {

    public String title;
    public String url;


    /**
     * This is the only public constructor, so callers must supply both values; either can be null.
     */
    public ScanCandidateResult(String title, String url) {
        this.title = title;
        this.url = url;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes title before url, and the Parcel constructor reads them in the same order; null
     * strings round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
    }


    protected ScanCandidateResult(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
    }


    /**
     * Parcel uses this to rebuild instances through the protected constructor.
     */
    public static final Creator<ScanCandidateResult> CREATOR = new Creator<ScanCandidateResult>() {
        @Override
        public ScanCandidateResult createFromParcel(Parcel source) {
            return new ScanCandidateResult(source);
        }


        @Override
        public ScanCandidateResult[] newArray(int size) {
            return new ScanCandidateResult[size];
        }
    };
}
