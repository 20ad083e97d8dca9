package com.torderel.print.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the torderel print box's job model (vendor AIDL Parcelable): a print job sent through IPrintManager.
 * The app's jobs (OrderPrintJobInfo, ReturnOrderPrintJobInfo) extend it and add no fields.
 */
public class PrintJobInfo implements Parcelable {

    public static final Creator<PrintJobInfo> CREATOR = new Creator<PrintJobInfo>() {
        @Override
        public PrintJobInfo createFromParcel(Parcel in) {
            return new PrintJobInfo(in);
        }

        @Override
        public PrintJobInfo[] newArray(int size) {
            return new PrintJobInfo[size];
        }
    };

    protected PrintJobInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
