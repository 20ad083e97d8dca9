/*
 * Models a returned order for both Gson and Parcelable transport. Gson fills the fields by their
 * @SerializedName keys, and orderInfo, which has no annotation, by its field name. getRefundAmount
 * hands the stored integer to AmountUtil for display as a string. The parcel writes nested objects
 * with writeParcelable and the item list with writeTypedList, and the Parcel constructor must read
 * them back in the same sequence.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ReturnOrder implements Parcelable {

    @SerializedName("bid")
    public String bid;

    @SerializedName("shopId")
    public int shopId;

    @SerializedName("createTime")
    public long createTime;

    @SerializedName("updateTime")
    public long updateTime;

    @SerializedName("operatorId")
    public int operatorId;

    @SerializedName("operatorName")
    public String operatorName;

    @SerializedName("reason")
    public String reason;

    @SerializedName("refundAmount")
    public int refundAmount;

    @SerializedName("bankAccountId")
    public int bankAccountId;

    @SerializedName("bankAccountName")
    public String bankAccountName;

    @SerializedName("productTypeNum")
    public int productTypeNum;

    @SerializedName("type")
    public int type;

    @SerializedName("payStatus")
    public int payStatus;

    @SerializedName("orderNo")
    public String orderNo;

    @SerializedName("productStatus")
    public int productStatus;

    @SerializedName("sourceOrderNo")
    public String sourceOrderNo;

    @SerializedName("flowNo")
    public String flowNo;

    @SerializedName("member")
    public OrderMemberInfo mMemberInfo;

    /**
     * Starts empty when built through the no-arg constructor, but a JSON null or a null written to
     * the parcel replaces it with null.
     */
    @SerializedName("returnItems")
    public List<SaleItems> returnItems = new ArrayList<>();

    public Order orderInfo;


    public ReturnOrder() {
        returnItems = new ArrayList<>();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Turns the int amount into its decimal string and passes it through AmountUtil.normalizeYuan;
     * for example 1250 goes in as "1250", and the result depends on that helper.
     */
    public String getRefundAmount() {
        return AmountUtil.normalizeYuan(String.valueOf(refundAmount));
    }


    public void setRefundAmount(int refundAmount) {
        this.refundAmount = refundAmount;
    }


    /**
     * Order here is flowNo, bid, shopId, sourceOrderNo, the two times, the operator, the member,
     * then the status ints, reason, the money and account fields, the items and finally orderInfo;
     * refundAmount is an int, so it is written with writeInt.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.flowNo);
        dest.writeString(this.bid);
        dest.writeInt(this.shopId);
        dest.writeString(this.sourceOrderNo);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.operatorId);
        dest.writeString(this.operatorName);
        dest.writeParcelable(this.mMemberInfo, flags);
        dest.writeString(this.orderNo);
        dest.writeInt(this.type);
        dest.writeInt(this.payStatus);
        dest.writeInt(this.productStatus);
        dest.writeString(this.reason);
        dest.writeInt(this.refundAmount);
        dest.writeInt(this.productTypeNum);
        dest.writeInt(this.bankAccountId);
        dest.writeString(this.bankAccountName);
        // writeTypedList writes no class names, so the reader must supply SaleItems.CREATOR
        // explicitly.
        dest.writeTypedList(this.returnItems);
        dest.writeParcelable(this.orderInfo, flags);
    }


    /**
     * Reads each field back at the same position and with the same width as writeToParcel wrote
     * it.
     */
    protected ReturnOrder(Parcel in) {
        this.flowNo = in.readString();
        this.bid = in.readString();
        this.shopId = in.readInt();
        this.sourceOrderNo = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.operatorId = in.readInt();
        this.operatorName = in.readString();
        this.mMemberInfo = in.readParcelable(OrderMemberInfo.class.getClassLoader());
        this.orderNo = in.readString();
        this.type = in.readInt();
        this.payStatus = in.readInt();
        this.productStatus = in.readInt();
        this.reason = in.readString();
        this.refundAmount = in.readInt();
        this.productTypeNum = in.readInt();
        this.bankAccountId = in.readInt();
        this.bankAccountName = in.readString();
        // createTypedArrayList returns null when a null list was written, so returnItems can be
        // null after unparcelling.
        this.returnItems = in.createTypedArrayList(SaleItems.CREATOR);
        this.orderInfo = in.readParcelable(Order.class.getClassLoader());
    }


    public static final Creator<ReturnOrder> CREATOR = new Creator<ReturnOrder>() {
        @Override
        public ReturnOrder createFromParcel(Parcel source) {
            return new ReturnOrder(source);
        }


        @Override
        public ReturnOrder[] newArray(int size) {
            return new ReturnOrder[size];
        }
    };
}
