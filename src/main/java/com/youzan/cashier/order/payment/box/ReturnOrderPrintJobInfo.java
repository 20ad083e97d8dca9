/*
 * A return-order print-job type that adds no fields to PrintJobInfo. Reading and writing the
 * parcel both go through the superclass, so its layout is the base layout.
 */
package com.youzan.cashier.order.payment.box;

import android.os.Parcel;
import android.os.Parcelable;

import com.torderel.print.model.PrintJobInfo;

/*
    自定义打印任务 退单
 */
public class ReturnOrderPrintJobInfo extends PrintJobInfo implements Parcelable {

    /**
     * Recreates instances from a parcel as this class, so the type survives crossing a Parcel
     * boundary.
     */
    public static final Creator<ReturnOrderPrintJobInfo> CREATOR = new Creator<ReturnOrderPrintJobInfo>() {
        @Override
        public ReturnOrderPrintJobInfo createFromParcel(Parcel in) {
            return new ReturnOrderPrintJobInfo(in);
        }

        @Override
        public ReturnOrderPrintJobInfo[] newArray(int size) {
            return new ReturnOrderPrintJobInfo[size];
        }
    };

    protected ReturnOrderPrintJobInfo(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
