/*
 * Holds one order's data: shop, order numbers, products, amounts, member, refund, recharge and
 * coupon details, plus bottom text. Gson fills it from JSON by the @SerializedName keys, and
 * Android passes it between components as a Parcelable. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. The format methods turn long amount fields into
 * display strings through AmountUtil, and getBankAccountName supplies a placeholder when no name
 * is set.
 */
package com.youzan.cashier.core.support.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.support.utils.AmountUtil;

import java.util.List;

public class OrderModel implements Parcelable {

    @SerializedName("shopName")
    public String shopName;

    @SerializedName("orderNo")
    public String orderNo;

    @SerializedName("sourceOrderNo")
    public String sourceOrderNo;

    @SerializedName("rechargeOrderNo")
    public String rechargeOrderNo;

    @SerializedName("orderType")
    public int orderType;

    @SerializedName("createTime")
    public String createTime;

    @SerializedName("operatorName")
    public String operatorName;

    @SerializedName("products")
    public List<SaleItems> products;

    @SerializedName("productNum")
    public int productNum;

    @SerializedName("balanceDue")
    public long balanceDue;

    @SerializedName("discountInfo")
    public String discountInfo;

    @SerializedName("discount")
    public long discount;

    @SerializedName("remark")
    public String remark;

    @SerializedName("payment")
    public long payment;

    @SerializedName("customerMoney")
    public long customerMoney;

    @SerializedName("change")
    public long change;

    @SerializedName("roundedTo")
    public long roundedTo;

    @SerializedName("bankAccountName")
    public String bankAccountName;

    @SerializedName("tableName")
    public String tableName;

    @SerializedName("member")
    public OrderMemberInfo member;

    @SerializedName("refundAmount")
    public long refundAmount;

    @SerializedName("leftAmount")
    public long leftAmount;

    @SerializedName("refundType")
    public int refundType;

    @SerializedName("returnReason")
    public String returnReason;

    @SerializedName("payWay")
    public String payWay;

    @SerializedName("rechargeAmount")
    public long rechargeAmount;

    @SerializedName("availableAmount")
    public long availableAmount;

    //卡券兑换单

    @SerializedName("skuCoupons")
    public List<String> skuCoupons;

    @SerializedName("skuCard")
    public String skuCard;

    @SerializedName("bottomText")
    public String bottomText;

    /**
     * Parcel data has no field names, so this read order must match writeToParcel exactly; adding,
     * removing or reordering a field on one side only shifts every later read and corrupts the
     * object.
     */
    protected OrderModel(Parcel in) {
        shopName = in.readString();
        orderNo = in.readString();
        sourceOrderNo = in.readString();
        rechargeOrderNo = in.readString();
        orderType = in.readInt();
        createTime = in.readString();
        operatorName = in.readString();
        // Pairs with writeTypedList; SaleItems.CREATOR rebuilds each element, and a null list
        // written on the other side reads back as null.
        products = in.createTypedArrayList(SaleItems.CREATOR);
        productNum = in.readInt();
        balanceDue = in.readLong();
        discountInfo = in.readString();
        discount = in.readLong();
        remark = in.readString();
        payment = in.readLong();
        customerMoney = in.readLong();
        change = in.readLong();
        roundedTo = in.readLong();
        bankAccountName = in.readString();
        tableName = in.readString();
        // OrderMemberInfo's class loader lets the nested Parcelable class be found; a null member
        // written by writeParcelable reads back as null.
        member = in.readParcelable(OrderMemberInfo.class.getClassLoader());
        refundAmount = in.readLong();
        leftAmount = in.readLong();
        refundType = in.readInt();
        returnReason = in.readString();
        payWay = in.readString();
        rechargeAmount = in.readLong();
        availableAmount = in.readLong();
        // Pairs with writeStringList on the write side, so a null list stays null.
        skuCoupons = in.createStringArrayList();
        skuCard = in.readString();
        bottomText = in.readString();
    }

    /**
     * Leaves strings and lists null and numbers 0 until fields are assigned.
     */
    public OrderModel() {

    }

    /**
     * 格式化余额数据
     * @return String
     */
    public String formatBalanceDue() {
        // String.valueOf turns the long into a digit string first, because the helper takes a
        // String; for example, balanceDue 1999 is passed as "1999", and -50 as "-50".
        return AmountUtil.formatCentsToYuan(String.valueOf(balanceDue));
    }

    /**
     * 格式化折扣数据
     * @return String
     */
    public String formatDiscount() {
        return AmountUtil.formatCentsToYuan(String.valueOf(discount));
    }

    /**
     * 格式化四舍五入数据
     * @return String
     */
    public String formatRoundedTo() {
        return AmountUtil.formatCentsToYuan(String.valueOf(roundedTo));
    }

    /**
     * 格式化实收数据
     * @return String
     */
    public String formatPayment() {
        return AmountUtil.formatCentsToYuan(String.valueOf(payment));
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Same long-to-string conversion as the methods above, applied to customerMoney; formatChange
     * below does the same for change.
     */
    public String formatCustomerMoney() {
        return AmountUtil.formatCentsToYuan(String.valueOf(customerMoney));
    }

    public String formatChange() {
        return AmountUtil.formatCentsToYuan(String.valueOf(change));
    }


    public String getBankAccountName() {
        // TextUtils.isEmpty is true for both null and "", so either returns the placeholder "无"; a
        // string of spaces is not empty and is returned unchanged.
        return TextUtils.isEmpty(bankAccountName) ? "无" : bankAccountName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads back; any new field must go
        // in the same position in both methods.
        dest.writeString(shopName);
        dest.writeString(orderNo);
        dest.writeString(sourceOrderNo);
        dest.writeString(rechargeOrderNo);
        dest.writeInt(orderType);
        dest.writeString(createTime);
        dest.writeString(operatorName);
        dest.writeTypedList(products);
        dest.writeInt(productNum);
        dest.writeLong(balanceDue);
        dest.writeString(discountInfo);
        dest.writeLong(discount);
        dest.writeString(remark);
        dest.writeLong(payment);
        dest.writeLong(customerMoney);
        dest.writeLong(change);
        dest.writeLong(roundedTo);
        dest.writeString(bankAccountName);
        dest.writeString(tableName);
        // Passes the caller's flags on so the nested member is written in the same context.
        dest.writeParcelable(member, flags);
        dest.writeLong(refundAmount);
        dest.writeLong(leftAmount);
        dest.writeInt(refundType);
        dest.writeString(returnReason);
        dest.writeString(payWay);
        dest.writeLong(rechargeAmount);
        dest.writeLong(availableAmount);
        dest.writeStringList(skuCoupons);
        dest.writeString(skuCard);
        dest.writeString(bottomText);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild OrderModel objects and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<OrderModel> CREATOR = new Parcelable.Creator<OrderModel>() {
        public OrderModel createFromParcel(Parcel in) {
            return new OrderModel(in);
        }

        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };

}
