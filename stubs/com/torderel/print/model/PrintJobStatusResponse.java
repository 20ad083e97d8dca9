package com.torderel.print.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the torderel print box's answer to IPrintManager.submitPrintJob (vendor AIDL Parcelable).
 */
public class PrintJobStatusResponse implements Parcelable {

    public static final Creator<PrintJobStatusResponse> CREATOR = new Creator<PrintJobStatusResponse>() {
        @Override
        public PrintJobStatusResponse createFromParcel(Parcel in) {
            return new PrintJobStatusResponse(in);
        }

        @Override
        public PrintJobStatusResponse[] newArray(int size) {
            return new PrintJobStatusResponse[size];
        }
    };

    protected PrintJobStatusResponse(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
