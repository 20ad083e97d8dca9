/*
 * Describes one sale order for the refund flow. Gson fills it from JSON, and it moves between
 * Android components as a Parcelable. Money fields stay raw integers and become display strings
 * only in the getters, each of which passes the decimal text of the number to
 * AmountUtil.normalizeYuan. A Parcel has no field names, so the Parcel constructor and
 * writeToParcel must visit every field in the same order. The nested member, assetFees, saleItems
 * and discountInfos depend on the Parcelable support of their own types.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;

import java.util.List;

@Keep
public class RefundOrder implements Parcelable {
    public String bankAccountName;
    public String orderNo;
    public int isMember;
    public int type;
    public int roundedTo;
    public int bankAccountType;
    public long createTime;
    public int payment;
    public int cashierId;
    public int shopId;
    public String bid;

    public String cashierName;
    public int status;
    /**
     * Gson fills this from the JSON key "member" rather than from the field name.
     */
    @SerializedName("member")
    public OrderMemberInfo mMemberInfo;
    public int newStatus;
    public int returnStatus;
    public int discount;
    public int productTypeNum;
    public String salespersonId;
    public List<AssetFee> assetFees;
    public long balanceDue;
    public long change;
    public long notCount;
    public boolean needMerge;
    public String salespersonName;
    public int productNum;
    public String discountInfo;
    public String bankAccountId;
    public int customerMoney;
    public String flowNo;
    public List<SaleItems> saleItems;
    @SerializedName("discountInfos")
    public List<OrderDiscount> discountInfos;
    public long mGroupTime;
    public long assignTime;

    /**
     * Every money getter works the same way: String.valueOf turns the stored integer into plain
     * text, for example 1250 becomes "1250", and normalizeYuan formats that text. Int and long
     * fields take the same path.
     */
    public String getRoundedTo() {
        return AmountUtil.normalizeYuan(String.valueOf(roundedTo));
    }

    public String getPayment() {
        return AmountUtil.normalizeYuan(String.valueOf(payment));
    }

    public String getCustomerMoney() {
        return AmountUtil.normalizeYuan(String.valueOf(customerMoney));

    }

    public String getNotCount() {
        return AmountUtil.normalizeYuan(String.valueOf(notCount));

    }

    public String getBalanceDue() {
        return AmountUtil.normalizeYuan(String.valueOf(balanceDue));

    }

    public String getChange() {
        return AmountUtil.normalizeYuan(String.valueOf(change));
    }

    public String getDiscount() {
        return AmountUtil.normalizeYuan(String.valueOf(discount));

    }

    /**
     * Unlike the money getters, this count getter returns the bare number with no amount
     * formatting.
     */
    public String getProductNum() {
        return String.valueOf(productNum);

    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this order and in anything
     * parceled later. The list is null when the JSON had no discountInfos.
     */
    public List<OrderDiscount> getDiscountInfos() {
        return discountInfos;
    }

    public RefundOrder() {

    }

    /**
     * Must read the same sequence and types that writeToParcel writes. Adding a field on one side
     * only would shift every later read, for example reading a long where an int was written.
     */
    protected RefundOrder(Parcel in) {
        bankAccountName = in.readString();
        orderNo = in.readString();
        isMember = in.readInt();
        type = in.readInt();
        roundedTo = in.readInt();
        bankAccountType = in.readInt();
        createTime = in.readLong();
        payment = in.readInt();
        cashierId = in.readInt();
        shopId = in.readInt();
        bid = in.readString();
        cashierName = in.readString();
        status = in.readInt();
        // Uses OrderMemberInfo's class loader so the nested Parcelable can be rebuilt. A null
        // member that writeParcelable wrote comes back as null.
        mMemberInfo = in.readParcelable(OrderMemberInfo.class.getClassLoader());
        newStatus = in.readInt();
        returnStatus = in.readInt();
        discount = in.readInt();
        productTypeNum = in.readInt();
        salespersonId = in.readString();
        // A null list written with writeTypedList comes back as null, not as an empty list.
        assetFees = in.createTypedArrayList(AssetFee.CREATOR);
        balanceDue = in.readLong();
        change = in.readLong();
        notCount = in.readLong();
        // needMerge travels as a single byte, matching writeToParcel: 1 for true and 0 for false.
        // Any nonzero byte reads as true.
        needMerge = in.readByte() != 0;
        salespersonName = in.readString();
        productNum = in.readInt();
        discountInfo = in.readString();
        bankAccountId = in.readString();
        customerMoney = in.readInt();
        flowNo = in.readString();
        saleItems = in.createTypedArrayList(SaleItems.CREATOR);
        discountInfos = in.createTypedArrayList(OrderDiscount.CREATOR);
        mGroupTime = in.readLong();
        assignTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankAccountName);
        dest.writeString(orderNo);
        dest.writeInt(isMember);
        dest.writeInt(type);
        dest.writeInt(roundedTo);
        dest.writeInt(bankAccountType);
        dest.writeLong(createTime);
        dest.writeInt(payment);
        dest.writeInt(cashierId);
        dest.writeInt(shopId);
        dest.writeString(bid);
        dest.writeString(cashierName);
        dest.writeInt(status);
        dest.writeParcelable(mMemberInfo, flags);
        dest.writeInt(newStatus);
        dest.writeInt(returnStatus);
        dest.writeInt(discount);
        dest.writeInt(productTypeNum);
        dest.writeString(salespersonId);
        dest.writeTypedList(assetFees);
        dest.writeLong(balanceDue);
        dest.writeLong(change);
        dest.writeLong(notCount);
        dest.writeByte((byte) (needMerge ? 1 : 0));
        dest.writeString(salespersonName);
        dest.writeInt(productNum);
        dest.writeString(discountInfo);
        dest.writeString(bankAccountId);
        dest.writeInt(customerMoney);
        dest.writeString(flowNo);
        dest.writeTypedList(saleItems);
        dest.writeTypedList(discountInfos);
        dest.writeLong(mGroupTime);
        dest.writeLong(assignTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this public static field named CREATOR. RefundOrderGroup also uses it to
     * rebuild its list of orders.
     */
    public static final Creator<RefundOrder> CREATOR = new Creator<RefundOrder>() {
        @Override
        public RefundOrder createFromParcel(Parcel in) {
            return new RefundOrder(in);
        }

        @Override
        public RefundOrder[] newArray(int size) {
            return new RefundOrder[size];
        }
    };
}
