/*
 * Holds one cashier order, filled from JSON by Gson through the SerializedName keys and passed
 * between Android components as a Parcelable. Money fields are long values: each has a ...ByFen
 * getter that returns the raw number and a String getter that passes its decimal digits to
 * AmountUtil.normalizeYuan for display. The status checks compare status and returnStatus with
 * private code constants. The discount helpers scan discountInfos by type. writeToParcel and the
 * Parcel constructor must keep the same field sequence, or every field after the first mismatch is
 * read into the wrong member.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;

import java.util.List;

@Keep
public class Order implements Parcelable {

    /**
     * Android uses this to rebuild an Order from a Parcel through the protected constructor below;
     * newArray only allocates a null-filled array.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    /**
     * 订单状态 待付款
     */
    private static final int STATUS_PAY = 10;

    /**
     * Code 15 sits between "to pay" (10) and "payment failed" (20), and isStatusUnPay treats all
     * three as unpaid.
     */
    private static final int STATUS_PAY_ING = 15;

    /**
     * 订单状态 支付失败
     */
    private static final int STATUS_PAY_FAILE = 20;

    /**
     * 订单状态 完成
     */
    private static final int STATUS_ORDER_COMPLETE = 30;

    /**
     * 订单状态 订单已被取消
     */
    private static final int STATUS_ORDER_CANCEL = 90;

    /**
     * 退款状态 51 全款退款完成
     */
    private static final int STATUS_ORDER_ALL_REFUND = 51;

    /**
     * 退款状态 52 退款拒绝
     */
    private static final int STATUS_REFUND_REJECTED = 52;

    /**
     * 退款状态 54 退款完成
     */
    private static final int STATUS_REFUND_COMPLETED = 54;

    /**
     * Payment-type codes. Only 104 makes hasSaleSlip true, while 104, 106 and 201 all make
     * isCashPay true.
     */
    private static final int BANK_ACCOUNT_TYPE_WEIXIN = 104;

    private static final int BANK_ACCOUNT_TYPE_CASH = 201;

    private static final int BANK_ACCOUNT_TYPE_WALLET = 106;

    @SerializedName("cashierId")
    public int cashierId;

    @SerializedName("cashierName")
    public String cashierName;

    /**
     * buyerId has no SerializedName, so Gson matches it by its field name. It is also written to
     * the parcel, right after memberCardNo.
     */
    public String buyerId;

    /**
     * localMember is parcelled just before mMemberInfo; each is read back with its own class
     * loader.
     */
    public Member localMember;

    @SerializedName("prepayNo")
    public String prepayNo;

    @SerializedName("outFlowNo")
    public String outFlowNo;

    @SerializedName("flowNo")
    public String flowNo;

    @SerializedName("bankAccountId")
    public String bankAccountId;

    @SerializedName("bid")
    public String bid;

    @SerializedName("shopId")
    public int shopId;

    /**
     * 单据号
     */
    @SerializedName("orderNo")
    public String orderNo;

    @SerializedName("memberCardNo")
    public String memberCardNo;

    /**
     * 类型 默认1--销售单  2—退款单
     */
    @SerializedName("type")
    public int type;

    /**
     * 餐桌信息
     */
    @SerializedName("tableCard")
    public TableCard tableCard;

    @SerializedName("member")
    public OrderMemberInfo mMemberInfo;

    /**
     * 应收
     */
    @SerializedName("balanceDue")
    public long balanceDue;
    /**
     * 抹零抹分
     */
    @SerializedName("roundedTo")
    public long roundedTo;
    /**
     * 优惠金额
     */
    @SerializedName("discount")
    public long discount;

    /**
     * Starts as an empty string rather than null. Gson keeps this default when the JSON has no
     * discountInfo key, because Order has a no-argument constructor.
     */
    @SerializedName("discountInfo")
    public String discountInfo = "";


    /**
     * 实收
     */
    @SerializedName("payment")
    public long payment;
    /**
     * 顾客给的钱
     */
    @SerializedName("customerMoney")
    public long customerMoney;

    /**
     * 找零
     */
    @SerializedName("change")
    public long change;

    @SerializedName("productNum")
    public int productNum;

    @SerializedName("productTypeNum")
    public int productTypeNum;

    @SerializedName("remark")
    public String remark;

    /**
     * 订单状态 90:被关闭
     */
    @SerializedName("status")
    public int status;

    /**
     * 退款状态 51:全部退款完成 50:部分退款完成
     */
    @SerializedName("returnStatus")
    public int returnStatus;

    /**
     * 支付方式类型
     */
    @SerializedName("bankAccountType")
    public int bankAccountType;

    /**
     * 支付方式名称
     */

    @SerializedName("bankAccountName")
    public String bankAccountName;

    /**
     * 交易创建时间
     */
    @SerializedName("createTime")
    public String createTime;

    /**
     * 商品信息
     */
    @SerializedName("saleItems")
    public List<SaleItems> products;

    /**
     * extra is not written by writeToParcel, so it is null after a Parcel round trip.
     */
    @SerializedName("extra")
    public String extra;

    @SerializedName("assetFees")
    public List<AssetFee> assetFees;
    /**
     * discountInfos 优惠信息 券 商品打折
     */
    @SerializedName("discountInfos")
    public List<OrderDiscount> discountInfos;

    /**
     * ruleVersion has no SerializedName and is matched by name. It is parcelled between
     * discountInfos and payment.
     */
    public int ruleVersion;

    /**
     * 根据退款订单生成一个订单
     *
     * @return Order
     */
    public Order changeOrder(RefundOrder refundOrder) {
        Order order = new Order();
        if (refundOrder != null) {
            order.discountInfo = refundOrder.discountInfo;
            order.discountInfos = refundOrder.discountInfos;
            order.assetFees = refundOrder.assetFees;
            order.bankAccountName = refundOrder.bankAccountName;
            order.bankAccountType = refundOrder.bankAccountType;
            order.bid = refundOrder.bid;
            order.flowNo = refundOrder.flowNo;
            order.orderNo = refundOrder.orderNo;
            order.type = refundOrder.type;
            order.shopId = refundOrder.shopId;
            order.mMemberInfo = refundOrder.mMemberInfo;
            order.cashierName = refundOrder.cashierName;
            order.cashierId = refundOrder.cashierId;
            order.discount = refundOrder.discount;
            order.payment = refundOrder.payment;
            order.customerMoney = refundOrder.customerMoney;
            order.change = refundOrder.change;
            order.balanceDue = refundOrder.balanceDue;
            order.roundedTo = refundOrder.roundedTo;
            order.status = refundOrder.status;
            order.productNum = refundOrder.productNum;
            order.productTypeNum = refundOrder.productTypeNum;
            order.returnStatus = refundOrder.returnStatus;
            order.createTime = String.valueOf(refundOrder.createTime);
            order.products = refundOrder.saleItems;
            order.assetFees = refundOrder.assetFees;
            // Without member info, memberCardNo stays null instead of throwing.
            if (refundOrder.mMemberInfo != null) {
                order.memberCardNo = refundOrder.mMemberInfo.cardNo;
            }
        }
        return order;
    }


    /**
     * 获取优惠
     *
     * @param type 优惠类型
     * @return 优惠信息 可能为null 判断一下
     */
    public OrderDiscount getDiscountByType(int type) {
        if (discountInfos != null) {
            for (int i = 0; i < discountInfos.size(); i++) {
                if (discountInfos.get(i).type == type) {
                    return discountInfos.get(i);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * 移除某类优惠
     *
     * @param type 类型
     */
    public void removeDiscount(int... type) {
        if (type != null) {
            OrderDiscount discountByType;
            for (int i = 0; i < type.length; i++) {
                discountByType = getDiscountByType(type[i]);
                if (discountByType != null) {
                    // The element came from getDiscountByType, so remove finds that same object in
                    // the list.
                    discountInfos.remove(discountByType);
                }
            }
        }
    }

    /**
     * Returns true as soon as any given type has a matching entry. It returns false for a null or
     * empty argument list and when discountInfos is null.
     */
    public boolean hasDiscount(int... type) {
        boolean has = false;
        if (type != null) {
            for (int i : type) {
                OrderDiscount discountByType = getDiscountByType(i);
                if (discountByType != null) {
                    return true;
                }
            }
        }
        return has;
    }

    public long getPaymentByFen() {
        return payment;
    }

    public String getPayment() {
        // Converts the long to its decimal digits before formatting. For example, 1250 becomes
        // "1250", which normalizeYuan then turns into the display amount.
        return AmountUtil.normalizeYuan(String.valueOf(payment));
    }

    public void setPayment(long payment) {
        this.payment = payment;
    }

    public long getCustomerMoneyByFen() {
        return customerMoney;
    }

    public String getCustomerMoney() {
        return AmountUtil.normalizeYuan(String.valueOf(customerMoney));
    }

    public String getPayWay() {
        // Falls back to the localized R.string.without text when bankAccountName is null or empty.
        // setPayWay below writes the same field.
        return StringUtil.isEmpty(bankAccountName) ? AppHolder.getInstance().getString(R.string.without) : bankAccountName;
    }

    public void setPayWay(String payWay) {
        this.bankAccountName = payWay;
    }

    public void setCustomerMoney(long customerMoney) {
        this.customerMoney = customerMoney;
    }


    public long getBalanceDueByFen() {
        return balanceDue;
    }

    public String getBalanceDue() {
        return AmountUtil.normalizeYuan(String.valueOf(balanceDue));
    }

    public void setBalanceDue(long balanceDue) {
        this.balanceDue = balanceDue;
    }

    public long getRoundedToByFen() {
        return roundedTo;
    }

    public String getRoundedTo() {
        return AmountUtil.normalizeYuan(String.valueOf(roundedTo));
    }

    public void setRoundedTo(long roundedTo) {
        this.roundedTo = roundedTo;
    }

    public long getDiscountByFen() {
        return discount;
    }

    public String getDiscount() {
        return AmountUtil.normalizeYuan(String.valueOf(discount));
    }

    public void setDiscount(long discount) {
        this.discount = discount;
    }

    public long getChangeByFen() {
        return change;
    }

    public String getChange() {
        return AmountUtil.normalizeYuan(String.valueOf(change));
    }

    public void setChange(long change) {
        this.change = change;
    }

    public boolean hasSaleSlip() {
        // True only for payment type 104.
        return bankAccountType == BANK_ACCOUNT_TYPE_WEIXIN;
    }

    public boolean isCashPay() {
        // True for types 201, 106 and 104. Type 104 is therefore both a cash-style payment and one
        // with a sale slip.
        return bankAccountType == BANK_ACCOUNT_TYPE_CASH
                || bankAccountType == BANK_ACCOUNT_TYPE_WALLET
                || bankAccountType == BANK_ACCOUNT_TYPE_WEIXIN;
    }

    public boolean isStatusComplete() {
        // Uses >= rather than ==, so every code from 30 up counts. A cancelled order (status 90)
        // returns true here and also from isStatusOrderCancel.
        return status >= STATUS_ORDER_COMPLETE;
    }

    public boolean isStatusUnPay() {
        // Unpaid means exactly 10, 15 or 20; any other code, 0 included, returns false.
        return status == STATUS_PAY || status == STATUS_PAY_FAILE || status == STATUS_PAY_ING;
    }

    public boolean isStatusOrderCancel() {
        return status == STATUS_ORDER_CANCEL;
    }

    /**
     * 是否存在退款操作
     *
     * @return true存在退款
     */
    public boolean isStatusHasReturn() {
        // Only 51, 52 and 54 count. The partial-refund code 50 named in the field comment returns
        // false.
        return returnStatus == STATUS_ORDER_ALL_REFUND || returnStatus == STATUS_REFUND_REJECTED || returnStatus == STATUS_REFUND_COMPLETED;
    }

    public void setOrderStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.prepayNo);
        dest.writeString(this.outFlowNo);
        dest.writeString(this.flowNo);
        dest.writeString(this.bid);
        dest.writeInt(this.shopId);
        dest.writeString(this.orderNo);
        dest.writeInt(this.type);
        dest.writeInt(this.cashierId);
        dest.writeString(this.cashierName);
        dest.writeString(this.memberCardNo);
        dest.writeString(this.buyerId);
        // writeParcelable writes a null marker when the member is null, and readParcelable then
        // returns null.
        dest.writeParcelable(this.localMember, flags);
        dest.writeParcelable(this.mMemberInfo, flags);
        dest.writeLong(this.balanceDue);
        dest.writeLong(this.roundedTo);
        dest.writeLong(this.discount);
        dest.writeString(this.discountInfo);
        // writeTypedList accepts a null list, and createTypedArrayList restores it as null rather
        // than an empty list.
        dest.writeTypedList(this.discountInfos);
        dest.writeInt(this.ruleVersion);
        dest.writeLong(this.payment);
        dest.writeLong(this.customerMoney);
        dest.writeLong(this.change);
        dest.writeInt(this.productNum);
        dest.writeInt(this.productTypeNum);
        dest.writeString(this.remark);
        dest.writeInt(this.status);
        dest.writeInt(this.returnStatus);
        dest.writeInt(this.bankAccountType);
        dest.writeString(this.bankAccountName);
        dest.writeString(this.createTime);
        dest.writeTypedList(this.products);
        dest.writeParcelable(this.tableCard, flags);
        dest.writeTypedList(this.assetFees);
    }

    public Order() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Each typed list is rebuilt
     * through its element's CREATOR, and each nested Parcelable through its own class loader.
     */
    protected Order(Parcel in) {
        this.prepayNo = in.readString();
        this.outFlowNo = in.readString();
        this.flowNo = in.readString();
        this.bid = in.readString();
        this.shopId = in.readInt();
        this.orderNo = in.readString();
        this.type = in.readInt();
        this.cashierId = in.readInt();
        this.cashierName = in.readString();
        this.memberCardNo = in.readString();
        this.buyerId = in.readString();
        this.localMember = in.readParcelable(Member.class.getClassLoader());
        this.mMemberInfo = in.readParcelable(OrderMemberInfo.class.getClassLoader());
        this.balanceDue = in.readLong();
        this.roundedTo = in.readLong();
        this.discount = in.readLong();
        this.discountInfo = in.readString();
        this.discountInfos = in.createTypedArrayList(OrderDiscount.CREATOR);
        this.ruleVersion = in.readInt();
        this.payment = in.readLong();
        this.customerMoney = in.readLong();
        this.change = in.readLong();
        this.productNum = in.readInt();
        this.productTypeNum = in.readInt();
        this.remark = in.readString();
        this.status = in.readInt();
        this.returnStatus = in.readInt();
        this.bankAccountType = in.readInt();
        this.bankAccountName = in.readString();
        this.createTime = in.readString();
        this.products = in.createTypedArrayList(SaleItems.CREATOR);
        this.tableCard = in.readParcelable(TableCard.class.getClassLoader());
        this.assetFees = in.createTypedArrayList(AssetFee.CREATOR);
    }
}
