/*
 * A print-job type that adds no fields to PrintJobInfo and parcels entirely through the superclass
 * constructor and writeToParcel.
 */
package com.youzan.cashier.order.payment.box;

import android.os.Parcel;
import android.os.Parcelable;

import com.torderel.print.model.PrintJobInfo;

/*
    自定义打印任务
 */
public class OrderPrintJobInfo extends PrintJobInfo implements Parcelable {

    /**
     * Lets a Parcel rebuild the object as this subclass rather than as the base type.
     */
    public static final Creator<OrderPrintJobInfo> CREATOR = new Creator<OrderPrintJobInfo>() {
        @Override
        public OrderPrintJobInfo createFromParcel(Parcel in) {
            return new OrderPrintJobInfo(in);
        }

        @Override
        public OrderPrintJobInfo[] newArray(int size) {
            return new OrderPrintJobInfo[size];
        }
    };

    protected OrderPrintJobInfo(Parcel in) {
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
