/*
 * Holds the sale items chosen for a refund, along with order context, and derives totals from the
 * items whose selectAmount is positive. getSelectedQuantity, getSelectedItemCount and
 * getSelectedAmount all walk saleItems with that same filter, so an item with selectAmount zero or
 * below is ignored everywhere, even if its selectNum is set. Parceling writes and reads the nine
 * fields in one fixed order.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;

import java.util.List;

public class RefundOrderSelectInfo implements Parcelable {

    public OrderMemberInfo memberInfo;
    public int orderType;
    public long amount;
    public String flowNo;
    public int payment;
    public int cashierId;
    public String discountInfo;
    public List<SaleItems> saleItems;
    public int roundedTo;

    public RefundOrderSelectInfo() {

    }


    /**
     * Reads in the same order that writeToParcel below writes.
     */
    protected RefundOrderSelectInfo(Parcel in) {
        memberInfo = in.readParcelable(OrderMemberInfo.class.getClassLoader());
        orderType = in.readInt();
        amount = in.readLong();
        flowNo = in.readString();
        payment = in.readInt();
        cashierId = in.readInt();
        discountInfo = in.readString();
        saleItems = in.createTypedArrayList(SaleItems.CREATOR);
        roundedTo = in.readInt();
    }

    public static final Creator<RefundOrderSelectInfo> CREATOR = new Creator<RefundOrderSelectInfo>() {
        @Override
        public RefundOrderSelectInfo createFromParcel(Parcel in) {
            return new RefundOrderSelectInfo(in);
        }

        @Override
        public RefundOrderSelectInfo[] newArray(int size) {
            return new RefundOrderSelectInfo[size];
        }
    };

    public String getAmount() {
        return AmountUtil.normalizeYuan(String.valueOf(amount));
    }

    //productType 为 10 的已选商品按 1 件计,其余按选中数量累加
    public int getSelectedQuantity() {
        // Example: the items (productType 10, selectAmount 500, selectNum 3), (productType 1,
        // selectAmount 200, selectNum 2) and (productType 1, selectAmount 0, selectNum 4) give 1 +
        // 2 = 3. The third item fails the selectAmount check and is skipped.
        int selectQuentity = 0;
        // A null list gives 0 in all three selection methods.
        if (saleItems != null) {
            for (int i = 0; i < saleItems.size(); i++) {
                SaleItems saleItem = saleItems.get(i);
                if (saleItem.selectAmount > 0) {
                    if (saleItem.productType == 10) {
                        selectQuentity += 1;
                    } else {
                        selectQuentity += saleItem.selectNum;
                    }
                }
            }
        }
        return selectQuentity;
    }


    public int getSelectedItemCount() {
        // Counts selected lines, not units, so the example items above give 2.
        int selectQuentity = 0;
        if (saleItems != null) {
            for (int i = 0; i < saleItems.size(); i++) {
                SaleItems saleItem = saleItems.get(i);
                if (saleItem.selectAmount > 0) {
                    selectQuentity += 1;
                }
            }

        }
        return selectQuentity;
    }

    public String getSelectedAmount() {
        // Sums into a long. The example items give 500 + 200 = 700, and that text is what
        // normalizeYuan formats.
        long selectAmount = 0l;
        if (saleItems != null) {
            for (int i = 0; i < saleItems.size(); i++) {
                SaleItems saleItem = saleItems.get(i);
                if (saleItem.selectAmount > 0) {
                    selectAmount += saleItem.selectAmount;
                }
            }
        }
        return AmountUtil.normalizeYuan(String.valueOf(selectAmount));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(memberInfo, flags);
        dest.writeInt(orderType);
        dest.writeLong(amount);
        dest.writeString(flowNo);
        dest.writeInt(payment);
        dest.writeInt(cashierId);
        dest.writeString(discountInfo);
        dest.writeTypedList(saleItems);
        dest.writeInt(roundedTo);
    }
}
